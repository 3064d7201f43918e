/*
 * Keeps one shared registry of open activities: a list read in opening order, whose last element
 * counts as the top, and a name-to-activity map for tagged screens. No method here adds to or
 * removes from activityStack; other code fills that public list, and this class only reads it and
 * calls finish() on its entries.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityStack {
	private static ActivityStack instance;

    /** 保存已打开的Activity对象 */
    public List<Activity> activityStack = new ArrayList<Activity>();
    public Activity currentActivity;
    /** The main screen while it is open (set by MainTabActivity). */
    public Activity mainActivity;

    /** 保存Activity对象，使用名字标记 */
    public final HashMap<String,Activity> taggedActivities = new HashMap<String,Activity>();

    private ActivityStack() {

    }

    /**
     * Creates the instance on first use and checks again under the class lock, so threads that
     * race on the first call share one object.
     */
    public static ActivityStack getInstance() {
        if(instance == null){
            synchronized (ActivityStack.class){
                if(instance == null){
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public final int getStackSize(){
        return activityStack.size();
    }

    // Finish all opened activities
    public final void finishAll(){
        // Each entry is finished in list order; the size is read again on every pass.
        for(int i = 0; i < activityStack.size(); i++){
            activityStack.get(i).finish();
        }
    }

    // Finish the opened activities of the given class
    public final void finishActivitiesOf(Class<? extends Activity> cls) {
        for(int i = 0; i < activityStack.size(); i++){
            Activity activity = activityStack.get(i);
            // The class must match exactly, so subclasses of cls are not finished.
            if(activity.getClass() == cls){
                activity.finish();
            }
        }
    }

    /** Get Current Activity */
    public final Activity getTopActivity() {
        if(activityStack.size() > 0){
            // The most recently added activity sits at the end, so that is the top; an empty list
            // gives null.
            return activityStack.get(activityStack.size() - 1);
        }
        else{
            return null;
        }
    }

    /**
     * 保存Activity，并使用名字标记，关闭同名Activity
     *
     * @param name     标记Activity的名字
     * @param activity 待保存的Activity
     */
    public final void putTaggedActivity(String name, Activity activity) {
        if (name == null) {
            return;
        }

        // A name holds at most one activity. For example, putTaggedActivity("pay", A) then
        // putTaggedActivity("pay", B) finishes A and leaves B. A null name is ignored, while a
        // null activity is stored and later skipped.
        Activity oldActivity = taggedActivities.get(name);
        if (oldActivity != null) {
            taggedActivities.remove(name);
            oldActivity.finish();
        }

        taggedActivities.put(name, activity);
    }

    /**
     * 关闭标记过的Activity
     */
    public final void finishTaggedActivities() {
        for (Map.Entry<String, Activity> act : taggedActivities.entrySet()) {
            Activity activity = act.getValue();
            if (activity != null) {
                activity.finish();
            }
        }

        // The map is cleared after the loop because removing entries during entrySet iteration
        // would throw ConcurrentModificationException.
        taggedActivities.clear();
    }

    public final boolean hasActivityOf(Class<? extends Activity> cls) {
        for(Activity activity : activityStack){
            if(activity.getClass() == cls){
                return true;
            }
        }

        return false;
    }
}
