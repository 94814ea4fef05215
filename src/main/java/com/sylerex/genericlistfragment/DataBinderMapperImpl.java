/*
 * Maps layout resource ids and root-view tags to the generated bindings for this module's two
 * layouts. getDataBinder turns a resource id into an internal code through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, and then builds the matching Impl class.
 * getLayoutId and convertBrIdToString do the reverse lookups through the two nested tables.
 * collectDependencies hands the base adapters mapper to the data binding runtime so that ids from
 * that library resolve too.
 */
package com.sylerex.genericlistfragment;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylerex.genericlistfragment.databinding.GenericListFragmentLayoutBindingImpl;
import com.sylerex.genericlistfragment.databinding.GenericListFragmentListRowLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal codes start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 can
     * mean "not ours".
     */
    private static final int LAYOUT_GENERICLISTFRAGMENTLAYOUT = 1;
    private static final int LAYOUT_GENERICLISTFRAGMENTLISTROWLAYOUT = 2;
    /**
     * Maps R.layout ids to the internal codes 1 and 2 used by the switch in getDataBinder.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    public DataBinderMapperImpl() {
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.generic_list_fragment_layout, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.generic_list_fragment_list_row_layout, 2);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // An id from another module yields 0, and returning null lets the runtime ask other
        // mappers instead.
        int x = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (x <= 0) {
            return null;
        }
        // The tag written on the root view selects the layout variant, so an untagged view cannot
        // be matched.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (x) {
            case 1:
                // Only the exact "_0" tag is accepted; any other tag on a known layout throws
                // instead of returning null.
                if ("layout/generic_list_fragment_layout_0".equals(tag)) {
                    return new GenericListFragmentLayoutBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for generic_list_fragment_layout is invalid. Received: " + tag);
            case 2:
                if ("layout/generic_list_fragment_list_row_layout_0".equals(tag)) {
                    return new GenericListFragmentListRowLayoutBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for generic_list_fragment_list_row_layout is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // No multi-root binding exists here, so a tagged first view still yields null; only a
        // known layout whose first view has no tag throws.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag, or a tag that is not in the table, gives 0, the same "unknown" value the int
        // lookup uses.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // Ids without an entry, such as 1, give null from SparseArray.get.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Chaining to the base adapters mapper lets lookups fall through to that library's
        // bindings.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Reverse table from BR ids to variable names, built once when the class is first used.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
            sKeys.put(2, "config");
            sKeys.put(3, "model");
            sKeys.put(4, "viewModel");
        }
    }

    /**
     * Tag-to-layout table kept in its own holder class, so it is filled only on the first
     * getLayoutId call.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(2);

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys.put("layout/generic_list_fragment_layout_0", Integer.valueOf(R.layout.generic_list_fragment_layout));
            sKeys.put("layout/generic_list_fragment_list_row_layout_0", Integer.valueOf(R.layout.generic_list_fragment_list_row_layout));
        }
    }
}
