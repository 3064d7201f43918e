/*
 * Drives an Android ExpandableListView from group items held in one list. getGroupView and
 * getChildView look up a manager by the item's exact class, keep that manager and its holder in
 * the row view's tag, and rebind the holder when the row is reused. Group and child registrations
 * live in separate maps but share one ordered list of managers; a manager's position there, plus
 * one, is its row view type, and type 0 is kept for items no manager claims. ListView reads the
 * type counts when the adapter is set, so managers should be registered before that.
 */
package com.mivarex.mira.cameralist.base.multiadapter.expandlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ExpandManagerGroup;

/**
 * Expandable list adapter over a flat list of group items (globalData). Each item's class names
 * the manager that makes and binds its row: a group row by a group manager (or a manager group
 * that picks one manager per item), a child row by a child manager. Subclasses say which children
 * a group has (getChildrenCount, getChild); by default a group has none.
 */
public class BaseExpandMultiItemAdapter extends BaseExpandableListAdapter {

    private final List<Object> globalData = new ArrayList<>();
    /**
     * Keyed by class name, so an item matches only a registration for its exact class and never
     * one for a superclass; each value is either a single manager or an ExpandManagerGroup.
     */
    private final Map<String, Object> groupManagers = new HashMap<>();
    /**
     * These are reached only through getChild, which returns null unless a subclass overrides it,
     * so child registrations have no effect until then.
     */
    private final Map<String, Object> childManagers = new HashMap<>();
    /** Every manager in use, so that a row type is a stable index. */
    private final List<ExpandListViewViewHolderManager<?, ?>> allManagers = new ArrayList<>();

    public BaseExpandMultiItemAdapter() {
    }

    public List<Object> getGlobalData() {
        return globalData;
    }

    /** Replaces the group items (null clears them) and redraws the list. */
    public void setData(List<?> data) {
        globalData.clear();
        if (data != null) {
            globalData.addAll(data);
        }
        notifyDataSetChanged();
    }

    // ---- group managers, under the names the pages use ----

    public void registerGroup(Class<?> clazz, ExpandListViewViewHolderManager<?, ?> manager) {
        putManager(groupManagers, clazz, manager);
    }

    public void registerGroup(Class<?> clazz, ExpandManagerGroup<?> group) {
        putManagerGroup(groupManagers, clazz, group);
    }

    public void registerManager(Class<?> clazz, ExpandListViewViewHolderManager<?, ?> manager) {
        registerGroup(clazz, manager);
    }

    public void registerViewManager(Class<?> clazz, ExpandListViewViewHolderManager<?, ?> manager) {
        registerGroup(clazz, manager);
    }

    public void registerGroupManager(Class<?> clazz, ExpandManagerGroup<?> group) {
        registerGroup(clazz, group);
    }

    public void registerManagerGroup(Class<?> clazz, ExpandManagerGroup<?> group) {
        registerGroup(clazz, group);
    }

    // ---- child managers ----

    public void registerChild(Class<?> clazz, ExpandListViewViewHolderManager<?, ?> manager) {
        putManager(childManagers, clazz, manager);
    }

    public void registerChildManager(Class<?> clazz, ExpandListViewViewHolderManager<?, ?> manager) {
        registerChild(clazz, manager);
    }

    public void registerItemManager(Class<?> clazz, ExpandListViewViewHolderManager<?, ?> manager) {
        registerChild(clazz, manager);
    }

    private void putManager(Map<String, Object> map, Class<?> clazz, ExpandListViewViewHolderManager<?, ?> manager) {
        // Registering a class again replaces its map entry, but the earlier manager keeps its
        // place in allManagers, so existing type numbers do not shift.
        map.put(clazz.getName(), manager);
        remember(manager);
    }

    private void putManagerGroup(Map<String, Object> map, Class<?> clazz, ExpandManagerGroup<?> group) {
        map.put(clazz.getName(), group);
        // Each of the group's managers gets its own type slot, so rows of one class can differ in
        // type depending on the manager picked.
        if (group.getManagers() != null) {
            for (ExpandListViewViewHolderManager<?, ?> manager : group.getManagers()) {
                remember(manager);
            }
        }
    }

    private void remember(ExpandListViewViewHolderManager<?, ?> manager) {
        // A manager registered for several classes, or as both group and child manager, keeps a
        // single slot and so a single row type.
        if (!allManagers.contains(manager)) {
            allManagers.add(manager);
        }
    }

    /** The manager for an item, looked up by the item's class; null when none is registered. */
    protected ExpandListViewViewHolderManager<?, ?> managerFor(Map<String, Object> map, Object item) {
        // Out-of-range groups and the default null child end here, giving a null manager and
        // therefore row type 0.
        if (item == null) {
            return null;
        }
        Object found = map.get(item.getClass().getName());
        if (found instanceof ExpandManagerGroup) {
            return ((ExpandManagerGroup<?>) found).getManagerFor(item);
        }
        return (ExpandListViewViewHolderManager<?, ?>) found;
    }

    // ---- BaseExpandableListAdapter ----

    @Override
    public int getGroupCount() {
        return globalData.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An out-of-range position gives null instead of throwing, and that null is then handled
        // as an unregistered item.
        return groupPosition >= 0 && groupPosition < globalData.size() ? globalData.get(groupPosition) : null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupTypeCount() {
        // There is one slot per remembered manager plus slot 0 for unregistered items; for
        // example, three managers give four types, numbered 0 to 3.
        return Math.max(1, allManagers.size() + 1);
    }

    @Override
    public int getGroupType(int groupPosition) {
        // indexOf returns -1 for a null or unremembered manager, and the +1 turns that into type
        // 0; the first remembered manager is type 1.
        return allManagers.indexOf(managerFor(groupManagers, getGroup(groupPosition))) + 1;
    }

    @Override
    public int getChildTypeCount() {
        return Math.max(1, allManagers.size() + 1);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Children use the same numbering as groups, since both index into allManagers.
        return allManagers.indexOf(managerFor(childManagers, getChild(groupPosition, childPosition))) + 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // For a group row, the flag passed on to the manager is isExpanded.
        return rowView(managerFor(groupManagers, getGroup(groupPosition)), getGroup(groupPosition),
                isExpanded, groupPosition, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // For a child row, the same flag parameter carries isLastChild, so a child manager's
        // bindItem receives it as its expanded argument.
        return rowView(managerFor(childManagers, getChild(groupPosition, childPosition)),
                getChild(groupPosition, childPosition), isLastChild, childPosition, convertView, parent);
    }

    private View rowView(ExpandListViewViewHolderManager<?, ?> manager, Object item, boolean flag, int position,
                         View convertView, ViewGroup parent) {
        if (manager == null) {
            // An item of a class nobody registered takes no room.
            View empty = convertView != null && convertView.getTag() == null ? convertView : new View(parent.getContext());
            // Only a tagless convertView, which is one of these empty views, is reused; any other
            // recycled row is left alone and a fresh blank View is made instead. Clearing the tag
            // keeps the view from later being taken for a manager row.
            empty.setTag(null);
            return empty;
        }
        View view = convertView;
        RowTag tag = view != null && view.getTag() instanceof RowTag ? (RowTag) view.getTag() : null;
        // A recycled row with no RowTag, or one built by a different manager, is not rebound; a
        // new view and holder are made instead, so a manager's bindItem only ever sees its own
        // holder type.
        if (tag == null || tag.manager != manager) {
            view = manager.createItemView(parent);
            // The holder is null when the manager makes none; the tag still records the manager,
            // so later reuse checks work.
            tag = new RowTag(manager, manager.onCreateHolder(view));
            view.setTag(tag);
        }
        // Binding runs on every call, for new and recycled rows alike.
        manager.onBindHolder(tag.holder, item, parent.getContext(), flag, position);
        return view;
    }

    /**
     * Pairs the manager that built a row with the holder it made, so that reuse can be checked by
     * manager identity.
     */
    private static final class RowTag {
        final ExpandListViewViewHolderManager<?, ?> manager;
        final Object holder;

        RowTag(ExpandListViewViewHolderManager<?, ?> manager, Object holder) {
            this.manager = manager;
            this.holder = holder;
        }
    }
}
