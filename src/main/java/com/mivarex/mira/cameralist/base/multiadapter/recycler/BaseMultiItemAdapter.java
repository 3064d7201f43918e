/*
 * Lays header, data and footer items end to end as one position range, and maps each position to a
 * row type by asking the ItemTypeManager for the index of its key. Plain classes are keyed by
 * class name and grouped classes by a key built from the class and the picked manager. Provider
 * items use their own key, which is registered the first time the list asks for their type.
 * Creation and binding both look the manager back up from that type number.
 */
package com.mivarex.mira.cameralist.base.multiadapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;
import com.mivarex.mira.cameralist.base.multiadapter.recycler.type.ItemTypeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PadItemCardManager;
import unnamed.ViewHolderManagerGroup;
import unnamed.ViewHolderManagerProvider;

/**
 * Recycler adapter over header items, data items and footer items, shown in that order. Each
 * item's class names its manager (register/addManager), or a manager group picks one of several
 * managers per item (addManagerGroup); an item that is a ViewHolderManagerProvider brings its own
 * manager. A row type is the index of its manager's key in the ItemTypeManager.
 */
public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final ItemTypeManager typeManager = new ItemTypeManager();
    /**
     * The getters hand out the header and footer lists live; a caller that changes them must
     * notify the adapter itself.
     */
    private final List<Object> headerItems = new ArrayList<>();
    private final List<Object> dataItems = new ArrayList<>();
    private final List<Object> footerItems = new ArrayList<>();

    public List<Object> getHeaderItems() {
        return headerItems;
    }

    public List<Object> getDataItems() {
        return dataItems;
    }

    public List<Object> getFooterItems() {
        return footerItems;
    }

    public void register(Class<?> clazz, ViewHolderManager<?, ?> manager) {
        typeManager.registerManager(ItemTypeManager.getClassName(clazz), manager);
    }

    public void addManager(Class<?> clazz, ViewHolderManager<?, ?> manager) {
        register(clazz, manager);
    }

    public void register(Class<?> clazz, ViewHolderManagerGroup<?> group) {
        addManagerGroup(clazz, group);
    }

    /** Items of the class get the manager that the group picks for each of them. */
    public void addManagerGroup(Class<?> clazz, ViewHolderManagerGroup<?> group) {
        // getItemViewType checks this binding before any plain registration of the same class, so
        // the group wins over one.
        typeManager.getItemBindings().put(ItemTypeManager.getClassName(clazz), group);
        if (group.getManagers() != null) {
            for (ViewHolderManager<?, ?> manager : group.getManagers()) {
                // Each of the group's managers gets its own key and so its own row type, matching
                // the key that getItemViewType builds for the manager the group picks.
                typeManager.registerManager(ItemTypeManager.buildKey(clazz, manager), manager);
            }
        }
    }

    /** Replaces the data items (null clears them) and redraws the list. */
    public void setData(List<?> data) {
        dataItems.clear();
        if (data != null) {
            dataItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Takes out the footer rows that show the given view. */
    public void removeFooterView(View view) {
        Iterator<Object> it = footerItems.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof ViewHolderManagerProvider) {
                ViewHolderManager<?, ?> manager = ((ViewHolderManagerProvider) item).getManager();
                // Rows are matched by identity of the item view held by the PadItemCardManager;
                // all other footer items stay.
                if (manager instanceof PadItemCardManager && ((PadItemCardManager<?>) manager).getItemView() == view) {
                    it.remove();
                }
            }
        }
        // The adapter is notified even when nothing was removed.
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // Example with 2 headers, 5 data items and 1 footer: position 1 is header 1, position 4 is
        // data item 2, and position 7 becomes 7-2-5 = 0, the footer. Position 8 or higher throws
        // IndexOutOfBoundsException from the footer list.
        if (position < headerItems.size()) {
            return headerItems.get(position);
        }
        position -= headerItems.size();
        if (position < dataItems.size()) {
            return dataItems.get(position);
        }
        position -= dataItems.size();
        return footerItems.get(position);
    }

    @Override
    public int getItemCount() {
        return headerItems.size() + dataItems.size() + footerItems.size();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int getItemViewType(int position) {
        Object item = getItem(position);
        String key;
        if (item instanceof ViewHolderManagerProvider) {
            ViewHolderManagerProvider provider = (ViewHolderManagerProvider) item;
            key = provider.getKey();
            // A provider's manager is registered lazily on first sight. Later providers with the
            // same key reuse the manager registered first, whatever their own getManager returns.
            if (!typeManager.getTypeKeys().contains(key)) {
                typeManager.registerManager(key, provider.getManager());
            }
        } else {
            String className = ItemTypeManager.getClassName(item.getClass());
            ViewHolderManagerGroup group = typeManager.getItemBindings().get(className);
            if (group != null) {
                int index = group.getManagerIndex(item);
                List<ViewHolderManager<?, ?>> managers = group.getManagers();
                // An index outside the group's manager list is refused with
                // IllegalArgumentException rather than bound with a wrong manager.
                if (managers == null || index < 0 || index >= managers.size()) {
                    throw new IllegalArgumentException("no manager picked for " + className);
                }
                key = ItemTypeManager.buildKey(item.getClass(), managers.get(index));
            } else {
                // Plain items are keyed by their exact class name, so a subclass of a registered
                // class is not matched.
                key = className;
            }
        }
        int type = typeManager.getTypeKeys().indexOf(key);
        // An item whose key was never registered fails here with IllegalStateException; it gets no
        // fallback row.
        if (type < 0) {
            throw new IllegalStateException("no manager registered for " + key);
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderManager<?, ?> manager = typeManager.getManager(viewType);
        BaseViewHolder holder = manager.createViewHolder(parent);
        holder.manager = manager;
        return holder;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder, so the manager
        // that binds the row is the one the item maps to now.
        ViewHolderManager manager = typeManager.getManager(getItemViewType(position));
        manager.bindViewHolder(getItem(position), holder);
    }
}
