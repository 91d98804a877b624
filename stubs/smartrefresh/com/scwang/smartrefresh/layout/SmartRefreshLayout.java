// Stand-in for SmartRefreshLayout 1.x (not served here): the 1.x class name over the served 2.x
// kernel (io.github.scwang90:refresh-layout-kernel, package com.scwang.smart.refresh.layout).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The 2.x layout under the 1.x name. It hands itself to the listeners as a 1.x
 * {@link RefreshLayout}, which the 1.x listeners expect. The 2.x kernel has no header or footer
 * of its own, so the classic ones (served 2.x modules) stand in for those 1.x had built in;
 * an app-set default creator or a header/footer in the layout still takes precedence.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
