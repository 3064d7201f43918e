/*
 * Fills play token requests from the remote parameter service and keeps the local token pool
 * stocked. fetchTokens tops up the tokens passed in to the requested count and saves the rest of
 * each remote batch locally. It then starts an asynchronous reload when the local pool holds 100
 * or fewer tokens. loadTokens requests a batch of 100 and saves it through PlayTokenRepository.
 */
package com.ys.ysplayer.data.datasource.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.compiler.annotations.PreResult;
import com.oblatix.ezdatasource.compiler.annotations.Unimplemented;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.data.datasource.PlayTokenDataSource;
import com.ys.ysplayer.data.datasource.PlayTokenRepository;
import com.ys.ysplayer.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放token数据源（服务器）
 */

@SuppressWarnings("unchecked")
public class PlayTokenRemoteDataSource extends BaseDataSource implements PlayTokenDataSource {

    private static final String TAG = "PlayTokenRemoteDataSource";

    public PlayTokenRemoteDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public List<String> fetchTokens(@PreResult List<String> prevTokens, int count) throws Exception {
        if(count <= 0) {
            return new ArrayList<>();
        }

        List<String> tokens = prevTokens;
        // prevTokens may be null, in which case a fresh list is used; otherwise new tokens are
        // appended to the given list.
        if(tokens == null) {
            tokens = new ArrayList<>();
        }

        // Example: count 5 with 2 previous tokens gives needFetchCount 3. The code requests 103
        // tokens, appends the first 3 and saves the other 100 locally. If the previous list
        // already holds count or more tokens, nothing is fetched and the list is returned as it
        // is.
        int needFetchCount = count - tokens.size();
        if(needFetchCount > 0) { // 之前已经取到了 count - needFetchCount 个
            LogHelper.d(TAG, "fetchTokens sync");
            List<String> fetchToken = GlobalHolder.remoteParam.getTokenList(needFetchCount + 100);
            if(fetchToken != null) {
                tokens.addAll(fetchToken.subList(0, needFetchCount));
                PlayTokenRepository.saveTokens(fetchToken.subList(needFetchCount, fetchToken.size())).local();
            }
        }

        // 异步加载token
        if (PlayTokenRepository.getTokenCount().local() <= 100) {
            LogHelper.d(TAG, "loadTokens async");
            PlayTokenRepository.loadTokens(100).asyncRemote(null);
        }

        return tokens;
    }

    @Override
    public void loadTokens(int count) throws Exception {
        List<String> tokens = GlobalHolder.remoteParam.getTokenList(100);
        if(tokens != null) {
            PlayTokenRepository.saveTokens(tokens).local();
        }
    }

    @Unimplemented
    @Override
    public int getTokenCount() {
        return 0;
    }

    @Override
    public void saveTokens(List<String> tokens) {

    }
}
