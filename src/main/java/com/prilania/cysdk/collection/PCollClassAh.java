/*
 * Visits nodes of a view traversal and acts on web views: a WebView for which
 * VdsManager.viewTagIsVdsjsHelper returns true gets a PCollRunnableAi posted through UIHandler.
 */
package com.prilania.cysdk.collection;

import android.webkit.WebView;

import com.prilania.cysdk.actions.TraverseViewNode;
import com.prilania.cysdk.appInfo.UIHandler;

class PCollClassAh extends TraverseViewNode {
    /*
        H5 控件的本质是 : WebView
     */
    public VdsManager vdsManager;

    PCollClassAh(VdsManager vds){
        this.vdsManager=vds;
    }

    @Override
    public void visitNode(final ViewNode viewNode) {
        if( (viewNode.mView instanceof WebView)
                && VdsManager.viewTagIsVdsjsHelper((WebView) viewNode.mView)){
            UIHandler.postRun(new PCollRunnableAi(this,viewNode));
        }else if(SlideViewHelper.viewIsWebView(viewNode.mView)){
            // Other views that SlideViewHelper counts as web views only get the helper call, and
            // its result is ignored.
            VdsManager.viewTagIsVdsjsHelper(viewNode.mView);
        }
    }
}
