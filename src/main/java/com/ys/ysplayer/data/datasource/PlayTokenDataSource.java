/*
 * Declares the play-token operations (count, load, fetch, save) and binds them through @DataSource
 * to PlayTokenLocalDataSource and PlayTokenRemoteDataSource.
 */
package com.ys.ysplayer.data.datasource;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.oblatix.ezdatasource.compiler.annotations.MethodType;
import com.oblatix.ezdatasource.compiler.annotations.PreResult;
import com.ys.ysplayer.data.datasource.impl.PlayTokenLocalDataSource;
import com.ys.ysplayer.data.datasource.impl.PlayTokenRemoteDataSource;

import java.util.List;

@DataSource(
        local = PlayTokenLocalDataSource.class,
        remote = PlayTokenRemoteDataSource.class
)
public interface PlayTokenDataSource {
    @Method
    int getTokenCount();

    @Method
    void loadTokens(int maxTokens) throws Exception;

    @Method
    List<String> fetchTokens(@PreResult List<String> tokens, int maxTokens) throws Exception;

    @Method(MethodType.WRITE)
    void saveTokens(List<String> tokens);
}
