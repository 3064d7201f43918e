/*
 * Adapts a mixed list of alarm logs, pyro messages and calling records into a pinned-section list,
 * with a Calendar header before each run of items on one day. setItems builds the flat list of
 * headers and items. getView binds type 0 headers, which are pinned, and type 1 items through
 * recycled holders, loading thumbnails with the shared ImageLoader. In selection mode, item check
 * boxes write to checkedStates keyed by item id, and ticked ids survive setItems. Clicks, context
 * menus and selection changes go to the optional MessageActionListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.videogo.widget.PinnedSectionListView;
import com.ys.ysplayer.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MessageAdapter extends BaseAdapter
        implements View.OnClickListener, View.OnCreateContextMenuListener,
        CompoundButton.OnCheckedChangeListener, PinnedSectionListView.PinnedSectionListAdapter {

    public MessageActionListener listener;
    private Context context;
    /**
     * Flat list of Calendar day headers interleaved with message items, rebuilt by setItems;
     * positions in getView, view tags and listener calls all index into it.
     */
    private List<Object> items;
    /**
     * Parses item time strings in setItems to find each item's day, so item times must use this
     * pattern.
     */
    private final DateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK values, 1 for Sunday through 7, used in header
     * text.
     */
    private final String[] weekdayNames =
            DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();
    private ImageLoader imageLoader;
    private boolean selectionMode;
    /**
     * Maps an item id to whether its check box is ticked; unticking stores false rather than
     * removing the key, so readers test for true.
     */
    private Map<String, Boolean> checkedStates;
    /**
     * Text colors for calling rows, read once from resources.
     */
    private int primaryColor;
    private int secondaryColor;

    /**
     * When true, long-pressing an item builds no context menu, even outside selection mode.
     */
    public boolean menuDisabled;

    /**
     * Shared setup for the public constructor, which then fills the list through setItems.
     */
    private MessageAdapter(Context context) {
        this.context = context;
        this.checkedStates = new HashMap<>();
        this.primaryColor = this.context.getResources().getColor(R.color.c3);
        this.secondaryColor = this.context.getResources().getColor(R.color.c4);
        this.imageLoader = ImageLoader.getInstance();
        this.items = new ArrayList<Object>();
    }

    public MessageAdapter(Context context, List<? extends Object> items) {
        this(context);
        setItems(items);
    }

    /**
     * Empties the list without calling notifyDataSetChanged and leaves checked states untouched.
     */
    public final void clear() {
        this.items.clear();
    }

    /**
     * Rebuilds items from a copy of the input, keeping input order and placing a day header before
     * each item whose day differs from the previous item's. For example, items on days D, D and
     * D+1 become header D, item, item, header D+1, item. Input not grouped by day gets repeated
     * headers for the same day. A null input leaves everything unchanged, and the method does not
     * call notifyDataSetChanged.
     */
    public final void setItems(List<? extends Object> unsortedItems) {
        if (unsortedItems == null) {
            return;
        }
        List<Object> copy = new ArrayList<Object>(unsortedItems);
        if (this.items == null) {
            this.items = new ArrayList<Object>();
        }
        List<Object> sortedItems = new ArrayList<Object>();
        // Checked states are rebuilt from scratch, so only ids present in the new input and
        // previously ticked carry over.
        Map<String, Boolean> oldCheckedStates = this.checkedStates;
        this.checkedStates = new HashMap<String, Boolean>();

        Calendar currentDate = null;
        Calendar day = Calendar.getInstance();

        try {
            for (Object item : copy) {
                // Objects of any other type keep the empty time string, which fails to parse, so
                // they end the build the same way a bad time does.
                String checkId = "";
                String timeStr = "";
                if (item instanceof PyroMsgInfo) {
                    PyroMsgInfo info = (PyroMsgInfo) item;
                    checkId = info.msgId;
                    timeStr = info.msgTime;
                } else if (item instanceof AlarmLogInfoEx) {
                    AlarmLogInfoEx alarm = (AlarmLogInfoEx) item;
                    checkId = alarm.logId;
                    timeStr = alarm.alarmStartTime;
                } else if (item instanceof CallingInfo) {
                    CallingInfo calling = (CallingInfo) item;
                    checkId = calling.getCallingId();
                    timeStr = calling.getCallingTime();
                }

                // A ParseException stops the whole loop, but items gathered so far are still
                // installed below, so the list is cut short at the first unparsable time. An item
                // without a time (getView shows it without one) takes the day of the item before
                // it, today for the first.
                if (timeStr != null) {
                    day.setTime(this.timeFormat.parse(timeStr));
                }

                // A section header is inserted whenever the day changes
                if (currentDate == null || !isSameDay(currentDate, day)) {
                    // One Calendar is reused for every parse, so the header stores a clone that
                    // later parses cannot change.
                    currentDate = (Calendar) day.clone();
                    sortedItems.add(currentDate);
                }

                sortedItems.add(item);

                // Only a true old state is copied; a false or missing state leaves the id
                // unchecked.
                Boolean checkedState = oldCheckedStates.get(checkId);
                if (checkedState != null && checkedState) {
                    this.checkedStates.put(checkId, true);
                }
            }
        } catch (ParseException e) {
            // ignore
        }

        // The existing list object is refilled rather than replaced.
        this.items.clear();
        this.items.addAll(sortedItems);
    }

    /**
     * Day of year plus year identify a calendar day; day of year alone would match the same date
     * in different years.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR) &&
                a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    /**
     * Leaving selection mode clears every check and refreshes the list, while entering it only
     * flips the flag without notifying.
     */
    public final void setSelectionMode(boolean selectionMode) {
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            if (!selectionMode) {
                clearChecked();
            }
        }
    }

    /**
     * Headers and unknown types yield a null id and are skipped, so a list with no checkable items
     * counts as all checked.
     */
    public final boolean isAllChecked() {
        for (Object item : items) {
            String checkId = null;
            if (item instanceof AlarmLogInfoEx) {
                checkId = ((AlarmLogInfoEx) item).logId;
            } else if (item instanceof PyroMsgInfo) {
                checkId = ((PyroMsgInfo) item).msgId;
            } else if (item instanceof CallingInfo) {
                checkId = ((CallingInfo) item).getCallingId();
            }
            if (checkId != null) {
                Boolean checkedState = checkedStates.get(checkId);
                if (checkedState == null || !checkedState) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Marks every checkable item true, overwriting any false entries, then refreshes.
     */
    public final void checkAll() {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            String checkId = null;
            if (item instanceof AlarmLogInfoEx) {
                checkId = ((AlarmLogInfoEx) item).logId;
            } else if (item instanceof PyroMsgInfo) {
                checkId = ((PyroMsgInfo) item).msgId;
            } else if (item instanceof CallingInfo) {
                checkId = ((CallingInfo) item).getCallingId();
            }
            if (checkId != null) {
                this.checkedStates.put(checkId, true);
            }
        }
        notifyDataSetChanged();
    }

    public final void clearChecked() {
        this.checkedStates.clear();
        notifyDataSetChanged();
    }

    /**
     * Collects ids whose state is true, in HashMap iteration order rather than list order.
     */
    public final List<String> getCheckedIds() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : this.checkedStates.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    @Override
    public final int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null only for an empty list; other out-of-range positions go to List.get.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Headers are type 0 and everything else is type 1. Together with getViewTypeCount returning
     * 2, the list recycles views only within a type, so a recycled view's holder matches its row
     * kind.
     */
    @Override
    public final int getItemViewType(int position) {
        return items.get(position) instanceof Calendar ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        View view;
        // New row: the layout and holder fields depend on the type, and header holders fill only
        // timeView.
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == 0) {
                view = LayoutInflater.from(context)
                        .inflate(com.mivarex.mira.R.layout.message_list_section, parent, false);
                holder.timeView = (TextView) view.findViewById(com.mivarex.mira.R.id.message_time);
            } else {
                view = LayoutInflater.from(context)
                        .inflate(com.mivarex.mira.R.layout.message_list_item, parent, false);
                holder.checkBox = (CheckBox) view.findViewById(com.mivarex.mira.R.id.message_check);
                holder.timeView = (TextView) view.findViewById(com.mivarex.mira.R.id.message_time);
                holder.layout = (ViewGroup) view.findViewById(com.mivarex.mira.R.id.message_layout);
                holder.thumbnail = (ImageView) view.findViewById(com.mivarex.mira.R.id.message_image);
                holder.fromTipView = (TextView) view.findViewById(com.mivarex.mira.R.id.message_from_tip);
                holder.fromView = (TextView) view.findViewById(com.mivarex.mira.R.id.message_from);
                holder.typeView = (TextView) view.findViewById(com.mivarex.mira.R.id.message_type);
                holder.progressBar = (ProgressBar) view.findViewById(com.mivarex.mira.R.id.message_image_progress);
                holder.unreadView = (ImageView) view.findViewById(com.mivarex.mira.R.id.message_unread);
                holder.picCountView = (TextView) view.findViewById(com.mivarex.mira.R.id.relative_pic_count_tv);
                holder.picCountLayout = (FrameLayout) view.findViewById(com.mivarex.mira.R.id.relative_pic_count_layout);

                holder.thumbnail.setDrawingCacheEnabled(false);
                holder.thumbnail.setWillNotCacheDrawing(true);

                // Listeners are attached once at inflation; the position they need is refreshed on
                // every bind through the tag_key_position tag.
                holder.layout.setOnCreateContextMenuListener(this);
                holder.layout.setOnClickListener(this);
                holder.checkBox.setOnClickListener(this);
                holder.checkBox.setOnCheckedChangeListener(this);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (type == 0) {
            Calendar date = (Calendar) getItem(position);
            String dateText;
            // Today's header shows the today string. Other days show year-month-day with the
            // weekday, where MONTH is zero-based, so MONTH 2 and day 5 display as year-3-5.
            if (isSameDay(date, Calendar.getInstance())) {
                dateText = context.getString(R.string.today);
            } else {
                String weekday = weekdayNames[date.get(Calendar.DAY_OF_WEEK)];
                dateText = date.get(Calendar.YEAR) + "-"
                        + (date.get(Calendar.MONTH) + 1) + "-"
                        + date.get(Calendar.DAY_OF_MONTH) + " (" + weekday + ")";
            }
            holder.timeView.setText(dateText);
        } else {
            // Positions are tagged before setChecked below, because setChecked fires
            // onCheckedChanged, which reads this tag. A stale tag on a recycled row would record
            // the state for the wrong item.
            holder.layout.setTag(R.id.tag_key_position, Integer.valueOf(position));
            holder.checkBox.setTag(R.id.tag_key_position, Integer.valueOf(position));
            holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

            Object item = getItem(position);
            if (item instanceof AlarmLogInfoEx) {
                AlarmLogInfoEx alarm = (AlarmLogInfoEx) item;
                // Check state is bound only in selection mode, the only mode in which the box is
                // shown.
                if (selectionMode) {
                    Boolean checkedState = checkedStates.get(alarm.logId);
                    holder.checkBox.setChecked(checkedState == null ? false : checkedState);
                }

                AlarmType type2 = alarm.getAlarmType();
                // Doorbell alarms show their custom name and other types show their text resource;
                // any exception while resolving the text falls back to the unknown-type label.
                try {
                    if (type2 == AlarmType.DOORBELL_ALARM) {
                        holder.typeView.setText(alarm.customAlarmName);
                    } else {
                        holder.typeView.setText(context.getString(type2.getTextResId()));
                    }
                } catch (Exception e) {
                    holder.typeView.setText(context.getString(R.string.alarm_type_unknown));
                }

                // The source name falls back from the camera name to the known device's display
                // name, then to the raw serial.
                if (TextUtils.isEmpty(alarm.getCameraName())) {
                    DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(alarm.deviceSerial);
                    holder.fromView.setText(device != null ? device.getDisplayName() : alarm.deviceSerial);
                } else {
                    holder.fromView.setText(alarm.getCameraName());
                }

                if (alarm.alarmTime != null) {
                    // Shows the part after the first space, so a yyyy-MM-dd HH:mm:ss value
                    // displays as HH:mm:ss.
                    holder.timeView.setText(alarm.alarmTime.split(" ")[1]);
                } else {
                    holder.timeView.setText(null);
                }

                // A readStatus of 0 shows the unread marker; INVISIBLE rather than GONE keeps the
                // marker's space in the layout.
                holder.unreadView.setVisibility(alarm.readStatus == 0 ? View.VISIBLE : View.INVISIBLE);

                // Progress resets before loading so a recycled row does not show the previous
                // item's progress.
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);

                AlarmLogInfo a8470Alarm = alarm.linkedAlarm;
                List<AlarmLogInfoEx> a8470Alarms = alarm.relatedAlarms;
                // Thumbnail source order: the linked alarm's picture, else the first related
                // alarm's, else the alarm's own URL, else a static icon for the alarm type.
                if (a8470Alarm != null) {
                    loadThumbnail(holder, a8470Alarm.encrypted, a8470Alarm.deviceSerial, a8470Alarm.checksum, a8470Alarm.picUrl);
                } else if (a8470Alarms != null && a8470Alarms.size() > 0) {
                    AlarmLogInfoEx firstAlarm = a8470Alarms.get(0);
                    loadThumbnail(holder, firstAlarm.encrypted, firstAlarm.deviceSerial, firstAlarm.checksum, firstAlarm.picUrl);
                } else {
                    if (!TextUtils.isEmpty(alarm.picUrl)) {
                        loadThumbnail(holder, alarm.encrypted, alarm.deviceSerial, alarm.checksum, alarm.picUrl);
                    } else {
                        // Cancelling any pending load for this recycled view keeps it from later
                        // overwriting the static icon.
                        imageLoader.cancelDisplayTask(holder.thumbnail);
                        holder.thumbnail.setBackgroundResource(R.drawable.message_a1_bg);
                        holder.thumbnail.setImageResource(type2.getDrawableResId());
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }

                // The count badge appears only with two or more related alarms and shows at most
                // 4; for example, 7 related alarms show 4 and 2 show 2.
                if (alarm.relatedAlarms != null && alarm.relatedAlarms.size() > 1) {
                    int picCount = alarm.relatedAlarms.size();
                    holder.picCountView.setVisibility(View.VISIBLE);
                    if (picCount > 4) {
                        picCount = 4;
                    }
                    holder.picCountView.setText(String.valueOf(picCount));
                    holder.picCountLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.picCountView.setVisibility(View.GONE);
                    holder.picCountLayout.setVisibility(View.GONE);
                }
            } else if (item instanceof PyroMsgInfo) {
                PyroMsgInfo pyroMsgInfo = (PyroMsgInfo) item;
                if (selectionMode) {
                    Boolean checkedState = checkedStates.get(pyroMsgInfo.msgId);
                    holder.checkBox.setChecked(checkedState == null ? false : checkedState);
                }

                try {
                    holder.typeView.setText(pyroMsgInfo.eventName);
                } catch (Exception e) {
                    holder.typeView.setText(context.getString(R.string.alarm_type_unknown));
                }

                DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(pyroMsgInfo.deviceSerial);
                if (device != null) {
                    holder.fromView.setText(device.getDisplayName());
                } else {
                    holder.fromView.setText(pyroMsgInfo.deviceSerial);
                }

                if (pyroMsgInfo.msgTime != null) {
                    holder.timeView.setText(pyroMsgInfo.msgTime.split(" ")[1]);
                } else {
                    holder.timeView.setText(null);
                }

                // Pyro messages download no picture: the bar is hidden and a static icon is chosen
                // by msgType, where 1 selects the alarm icon.
                holder.progressBar.setVisibility(View.GONE);

                if (pyroMsgInfo.msgType == 1) {
                    holder.thumbnail.setImageResource(R.drawable.pyro_alarm_small);
                } else {
                    holder.thumbnail.setImageResource(R.drawable.pyro_event_small);
                }

                holder.unreadView.setVisibility(pyroMsgInfo.readStatus != 0 ? View.INVISIBLE : View.VISIBLE);
            } else if (item instanceof CallingInfo) {
                CallingInfo callingInfo = (CallingInfo) item;
                if (selectionMode) {
                    Boolean isChecked = checkedStates.get(callingInfo.getCallingId());
                    holder.checkBox.setChecked(isChecked == null ? false : isChecked);
                }

                holder.typeView.setText(context.getString(R.string.someone_is_visiting));
                // Calls with status 2 or a non-empty handler are drawn in the secondary color, all
                // others in the primary one.
                holder.typeView.setTextColor(callingInfo.getCallingStatus() == 2
                        || !TextUtils.isEmpty(callingInfo.getHanlder()) ? secondaryColor : primaryColor);

                DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(callingInfo.getDeviceSerial());
                holder.fromView.setText(device != null ? device.getDisplayName() : callingInfo.getDeviceSerial());
                holder.timeView.setText(callingInfo.getCallingTime() == null ? null : callingInfo.getCallingTime().split(" ")[1]);
                holder.unreadView.setVisibility(callingInfo.getMsgStatus() == 0 ? View.VISIBLE : View.INVISIBLE);

                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(callingInfo.getPicUrl())) {
                    // Any non-zero crypt value asks the loader to decrypt the picture.
                    loadThumbnail(holder, callingInfo.getCrypt() != 0,
                            callingInfo.getDeviceSerial(), callingInfo.getChecksum(),
                            callingInfo.getPicUrl());
                } else {
                    imageLoader.cancelDisplayTask(holder.thumbnail);
                    holder.thumbnail.setBackgroundResource(R.drawable.message_a1_bg);
                    holder.thumbnail.setImageResource(R.drawable.message_callhelp);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    /**
     * Starts an asynchronous load of url into the row's thumbnail, showing a placeholder
     * meanwhile. Pictures are cached in memory and on disk. When crypt is true, the loader
     * decrypts using the serial and checksum passed through DecryptFileInfo, and failures show
     * fixed fail or decrypt-fail images. The listeners only drive the progress bar, hiding it on
     * completion, failure or cancellation.
     */
    private void loadThumbnail(final ViewHolder holder, boolean crypt, String serial, String checksum, String url) {
        // Clears a background left on a recycled row by the static-icon branches.
        holder.thumbnail.setBackgroundDrawable(null);
        holder.thumbnail.setImageResource(R.drawable.notify_bg);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .needDecrypt(crypt)
                .showImageForEmptyUri(R.drawable.event_list_fail_pic)
                .showImageOnFail(R.drawable.event_list_fail_pic)
                .showImageOnDecryptFail(R.drawable.alarm_encrypt_image_mid)
                .extraForDownloader(new DecryptFileInfo(serial, checksum))
                .build();
        imageLoader.displayImage(url, holder.thumbnail, options,
                new ImageLoadingListener() {
                    @Override
                    public final void onLoadingStarted(String url, View view) {
                        holder.progressBar.setProgress(0);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public final void onLoadingFailed(String url, View view, FailReason failReason) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onLoadingCancelled(String url, View view) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public final void onProgressUpdate(String url, View view, int current, int total) {
                        Logger2.debug("download pic", "current=" + current + ",total=" + total);
                        // Percent of bytes received, for example 512 of 2048 gives 25; a zero
                        // total reports 0 instead of dividing by zero.
                        if (total == 0) {
                            holder.progressBar.setProgress(0);
                        } else {
                            holder.progressBar.setProgress(current * 100 / total);
                        }
                    }
                });
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // A direct tap on the check box has already toggled it and recorded the state through
        // onCheckedChanged, so only the listener is told.
        if (id == com.mivarex.mira.R.id.message_check) {
            int position = (Integer) v.getTag(R.id.tag_key_position);
            boolean isChecked = ((CheckBox) v).isChecked();
            if (listener != null) listener.onSelectionChanged();
        } else if (id == com.mivarex.mira.R.id.message_layout) {
            int position = (Integer) v.getTag(R.id.tag_key_position);
            // In selection mode a row tap toggles its check box, which records the state through
            // onCheckedChanged; otherwise the tap is reported as an item click at the tagged
            // position.
            if (selectionMode) {
                CheckBox checkbox = (CheckBox) v.findViewById(com.mivarex.mira.R.id.message_check);
                checkbox.toggle();
                if (listener != null) listener.onSelectionChanged();
            } else if (listener != null) listener.onItemClick(this, position);
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds delete with id 2 and more with id 3, and tells the listener which position the menu
        // is for; nothing is added in selection mode or when menuDisabled is set.
        if (!selectionMode && !menuDisabled) {
            menu.add(0, 2, 0, context.getString(R.string.delete));
            int position = (Integer) v.getTag(R.id.tag_key_position);
            menu.add(0, 3, 0, context.getString(R.string.tab_more));
            if (listener != null) listener.onContextMenu(position);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the new state, false included, under the id of the item at the tagged position,
        // and ignores headers and unknown types; it also runs when getView calls setChecked during
        // binding.
        Integer position = (Integer) buttonView.getTag(R.id.tag_key_position);
        Object item = getItem(position);
        if (item instanceof AlarmLogInfoEx) {
            checkedStates.put(((AlarmLogInfoEx) item).logId, isChecked);
        } else if (item instanceof PyroMsgInfo) {
            checkedStates.put(((PyroMsgInfo) item).msgId, isChecked);
        } else if (item instanceof CallingInfo) {
            checkedStates.put(((CallingInfo) item).getCallingId(), isChecked);
        }
    }

    @Override
    public final boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    /**
     * Callbacks for row clicks, context menu creation and selection changes; each call is skipped
     * while listener is null.
     */
    public interface MessageActionListener {
        void onItemClick(BaseAdapter adapter, int position);

        void onContextMenu(int position);

        void onSelectionChanged();
    }

    /**
     * Holds the views of one row: header rows fill only timeView, while item rows fill every
     * field.
     */
    final class ViewHolder {
        ImageView unreadView;
        CheckBox checkBox;
        TextView timeView;
        ViewGroup layout;
        TextView fromTipView;
        TextView fromView;
        TextView typeView;
        ImageView thumbnail;
        ProgressBar progressBar;
        TextView picCountView;
        FrameLayout picCountLayout;
    }
}
