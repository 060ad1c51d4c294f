/* Replacement for LoadingViewFinal's OnLoadMoreListener (cn.finalteam.loadingviewfinal): the list reached its end. */
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
