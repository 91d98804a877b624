package cn.solnedex.adapter;

import java.util.Map;

/**
 * The repayment module's item spacing, for the app's (androidx) lists.
 */
public class RecyclerViewSpacesItemDecoration extends com.dorrotix.repayment.adapter.RecyclerViewSpacesItemDecoration {

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> mSpaceValueMap) {
        super(mSpaceValueMap);
    }
}
