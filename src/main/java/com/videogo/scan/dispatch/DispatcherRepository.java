/*
 * Lazily created singleton that maps scanned content to a dispatcher. dispatch decides whether the
 * content is a JSON object or a URL and extracts a path from it. It looks the path up first in the
 * cache of dispatcher instances, then in the path-to-class-name table filled by
 * DispatcherRegister. A registered class is created by reflection once and cached. The chosen
 * dispatcher then parses the content in the format recorded in mCurrentType, which parseContent
 * reads within the same dispatch call.
 */
package com.videogo.scan.dispatch;

import android.net.Uri;
import android.text.TextUtils;

import com.videogo.dispatch.DispatcherRegister;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

import unnamed.Logger2;

public class DispatcherRepository {

    private static final int TYPE_JSON = 1;
    private static final int TYPE_URL = 2;
    private static final int TYPE_UNKNOWN = 3;

    private static DispatcherRepository mInstance;
    /**
     * Dispatchers are cached by path and reused, so each dispatch to the same path overwrites that
     * instance's mData.
     */
    private Map<String, AbstractDispatcher> mDispatchers = new HashMap<String, AbstractDispatcher>();
    /**
     * Maps each path to a fully qualified class name and is filled once in the constructor.
     */
    private Map<String, String> mRegistedTables = new HashMap<String, String>();
    private int mCurrentType = TYPE_UNKNOWN;

    private DispatcherRepository(){
        if(mDispatchers == null){
            mDispatchers = new HashMap<String, AbstractDispatcher>();
        }
        mDispatchers.clear();
        mRegistedTables.clear();
        new DispatcherRegister();
        DispatcherRegister.register(mRegistedTables);
    }

    /**
     * The instance is created on the first call under the class lock, and every later call returns
     * that same object.
     */
    public static DispatcherRepository getInstance() {
        if (mInstance == null) {
            synchronized (DispatcherRepository.class) {
                if (mInstance == null) {
                    mInstance = new DispatcherRepository();
                }
            }
        }
        return mInstance;
    }

    //根据内容获取分发实例
    public IDispatcher dispatch(String content) {
        // Reset first, so content that is neither JSON nor a recognised URL leaves TYPE_UNKNOWN
        // and ends in null.
        mCurrentType = TYPE_UNKNOWN;
        if(content == null){
            return null;
        }
        try{
            String path = "";
            // JSON is detected only by the outer braces. The key is the "path" field, which
            // optString returns as empty when absent, so the call returns null below.
            if(content.startsWith("{") && content.endsWith("}")){   //json类型
                mCurrentType = TYPE_JSON;
                JSONObject jsonObject = new JSONObject(content);
                path = jsonObject.optString("path");
            } else if (content.contains("hc://app.example")){  //url类型
                mCurrentType = TYPE_URL;
                Uri uri = Uri.parse(content);
                path = uri.getPath();
                if(!TextUtils.isEmpty(path)){
                    // Outer slashes are trimmed, so a path "/a/b/" becomes "a/b". A path of just
                    // "/" becomes empty after the first trim and is rejected below.
                    if(path.startsWith("/")){   //去掉前面的斜杠/
                        path = path.substring(1, path.length());
                    }
                    if(path.endsWith("/") && !TextUtils.isEmpty(path)){   //去掉后面的斜杠/
                        path = path.substring(0, path.length() - 1);
                    }
                }
            }

            if(TextUtils.isEmpty(path) || mCurrentType == TYPE_UNKNOWN){
                return null;
            }

            AbstractDispatcher dispatcher = mDispatchers.get(path);
            if(dispatcher != null){  //有分发实例
                parseContent(dispatcher, content);
                return dispatcher;
            } else {
                // On a cache miss the table is scanned for an equal key. The class is loaded by
                // name, created with its no-argument constructor and cached under the path before
                // parsing. An unregistered path falls through to null.
                Set<Entry<String, String>> set = mRegistedTables.entrySet();   //没有分发实例，到注册表里面找
                for(Entry<String, String> entry : set){
                    String key = entry.getKey();
                    if(path.equals(key)){   //找到，初始化一个
                        Class dispatchCls = Class.forName(entry.getValue());
                        dispatcher = (AbstractDispatcher)dispatchCls.newInstance();
                        if(dispatcher != null){
                            mDispatchers.put(path, dispatcher);
                            parseContent(dispatcher, content);
                        }
                        return dispatcher;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            Logger2.warn("DispatcherRepository", e.getMessage());
        } catch (InstantiationException e) {
            Logger2.warn("DispatcherRepository", e.getMessage());
        }catch (Exception e) {
            Logger2.warn("DispatcherRepository", e.getMessage());
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private void parseContent(AbstractDispatcher dispatcher, String content) {
        if(mCurrentType == TYPE_JSON){
            dispatcher.parseJson(content);
        } else if(mCurrentType == TYPE_URL){
            dispatcher.parseUrl(content);
        }
    }
}
