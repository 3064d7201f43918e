/*
 * Keeps a local pool of play tokens in the user Realm database. fetchTokens hands out up to the
 * requested number of unexpired tokens and deletes every row it visited, whether returned or
 * expired, so expired tokens are pruned along the way. loadTokens does nothing here; the pool is
 * filled through saveTokens, which the remote source calls with its surplus tokens.
 */
package com.ys.ysplayer.data.datasource.impl;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.compiler.annotations.DbHandle;
import com.oblatix.ezdatasource.compiler.annotations.PreResult;
import com.oblatix.ezdatasource.compiler.annotations.Unimplemented;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmSession;
import com.ys.ysplayer.data.datasource.PlayTokenDataSource;
import com.ys.ysplayer.data.db.UserEncryptDbComponent;
import com.ys.ysplayer.param.model.PlayTokenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放token数据源（数据库）
 *
 */
public class PlayTokenLocalDataSource extends DbDataSource implements PlayTokenDataSource {

    /**
     * Six days in milliseconds: 1000 * 3600 * 24 * 6 = 518,400,000.
     */
    private static final long TOKEN_EXPIRE_TIME = 1000L * 3600 * 24 * 6; // ms

    public PlayTokenLocalDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new UserEncryptDbComponent());
    }

    @Unimplemented
    @Override
    public void loadTokens(int count) {
        // do nothing
    }

    /**
     * 从数据库中获取未过期的token，已遍历的token从数据库中删除
     *
     * @return  token列表，没有为空列表
     */
    @DbHandle(transaction = true)
    @Override
    public List<String> fetchTokens(@PreResult List<String> tokens, int count) {
        if(count <= 0) {
            return new ArrayList<>();
        }

        Dao<PlayTokenInfo> tokenDao = getDbSession().dao(PlayTokenInfo.class);
        List<PlayTokenInfo> tokenInfos = tokenDao.select(new Query().sort("time", true));

        List<String> fetchTokens = new ArrayList<>();
        // pos counts every row visited, expired ones included, so the delete below removes exactly
        // the scanned prefix. Example: with count 2 and rows [expired, valid, valid, valid], pos
        // ends at 3, two tokens are returned, the first three rows are deleted and the fourth
        // stays. With no rows, pos stays 0 and nothing is deleted.
        int pos = 0;
        for(PlayTokenInfo info : tokenInfos) {
            pos++;
            // A token is usable while its stored time plus six days is still later than now.
            if(info.getTime() + TOKEN_EXPIRE_TIME > System.currentTimeMillis()) {
                fetchTokens.add(info.getToken());
            }

            if(fetchTokens.size() == count) {
                break;
            }
        }

        tokenDao.delete(tokenInfos.subList(0, pos));

        return fetchTokens;
    }

    @DbHandle
    @Override
    public int getTokenCount() {
        return (int)getDbSession().dao(PlayTokenInfo.class).count();
    }

    @DbHandle(transaction = true)
    @Override
    public void saveTokens(List<String> tokens) {
        List<PlayTokenInfo> tokenInfos = new ArrayList<>();
        for(String token : tokens) {
            tokenInfos.add(new PlayTokenInfo(token));
        }

        getDbSession().dao(PlayTokenInfo.class).insertOrUpdate(tokenInfos);
    }
}
