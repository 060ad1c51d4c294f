/*
 * Wraps the first child of a window's root container in this FrameLayout, so that layout, scroll
 * and touch events for that window pass through one observed view. The constructor first scans the
 * child's view tree for running animations. If a finite animation with a nonzero time is playing,
 * it leaves the tree as it is. Otherwise it moves the child under this wrapper, puts the wrapper
 * back at index 0 and restarts any infinite animations it found. Once attached, the wrapper
 * registers layout and scroll listeners, and on a finger-up it may queue a background search for
 * the view under the touch point.
 */
package com.prilania.cysdk.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.prilania.cysdk.listener.GestureListener;
import com.prilania.cysdk.listener.RootViewGlobalLayoutListener;
import com.prilania.cysdk.listener.RootViewScrollChangedListener;
import com.prilania.cysdk.network.ExecutorManager;
import com.prilania.cysdk.runnable.FindEventViewRunnable;
import com.prilania.cysdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HViewGroup extends FrameLayout{

    private String TAG = "HViewGroup";
    private View mView;
    /**
     * Both listener instances are kept in fields so that onDetachedFromWindow removes exactly the
     * objects that onAttachedToWindow added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGloableLayoutListener = new RootViewGlobalLayoutListener(this);
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new RootViewScrollChangedListener(this);
    private String mActName;//Fragment+Activity路径名
    //hasInfiniteAnim 是有无限循环的Animation，这些动画会记录下来，hook完成后重新启动
    //hasFiniteAnim是有固定次数的Anim
    private boolean hasInfiniteAnim = false;
    /**
     * getAnimMaxTime sets this for any non-infinite animation, even one of zero length, so the
     * constructor also tests the measured time before skipping.
     */
    private boolean hasFiniteAnim = false;
    /**
     * Infinite animations collected during the constructor's scan. After hooking they are
     * restarted and the list is set to null, so the list is only usable during construction.
     */
    private List<Animation> mAnimList = new ArrayList<>();

    private GestureDetector mGestureDetector;
    private RectF mMotionViewRect;
    private int loadCount = 0;
    private ActivityLifecycleListener mActLifeCycle;
    private boolean isSettingTag = false;

    /**
     * paramViewGroup must have a child at index 0, because that child is scanned and dereferenced
     * without a null check.
     */
    public HViewGroup(Context context, ViewGroup paramViewGroup, String fragName) {
        super(context);
        mActName = fragName;
        mGestureDetector = new GestureDetector(context,new GestureListener());
        paramViewGroup.requestLayout();
        mActLifeCycle = getMessageProcessor();
        View childAt = paramViewGroup.getChildAt(0);
        // Example: a running 300 ms animation with repeat count 2 gives 600 and skips the hook. A
        // subtree with only infinite animations gives 0 and is hooked.
        long curMaxDuration = getAnimTimeOnView(childAt);
            // 子view存在固定次数且正在执行的动画时不hook
            if (hasFiniteAnim && curMaxDuration > 0) {
                //PopupWindow with Animations can't be hooked below API 23.
                if (this instanceof PHViewGroup && Build.VERSION.SDK_INT < 23) {
                    // On API levels below 23, a PHViewGroup instance hands the container to
                    // CYIO.ignoredView and ends construction without wrapping anything.
                    LogUtil.i("CY.HookedViewGroup", "Can't hook PopupWindow with Animations on Lollipop or below, please use Animators instead.");
                    CYIO.ignoredView(paramViewGroup);
                	return;
                }

                // In this branch nothing is moved; only a log entry is written.
                LogUtil.d("CY.HookedViewGroup", "skip hook for " + paramViewGroup + " rehook after " + (500 + curMaxDuration) +
                        " have infinite " + hasInfiniteAnim);
            } else {
                // The focused view is looked up before the move, so focus can be requested again
                // once the child sits under the wrapper.
                View viewWithFocus = childAt.findFocus();
                // The order matters: a view can have only one parent, so the child must leave the
                // container before setContent adds it here. Inserting the wrapper at index 0 keeps
                // the container's child order.
                paramViewGroup.removeViewAt(0);
                setContent(childAt);
                paramViewGroup.addView(this, 0);
                if (viewWithFocus != null)
                    viewWithFocus.requestFocus();
                for (Animation anim : mAnimList) {
                    anim.startNow();
                }
                mAnimList = null;
                LogUtil.d("CY.HookedViewGroup", "=====hooked window " + paramViewGroup);
            }

    }

    public boolean isSettingTag() {
        return isSettingTag;
    }

    public void setSettingTag(boolean settingTag) {
        isSettingTag = settingTag;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.mGloableLayoutListener);
        this.getViewTreeObserver().addOnScrollChangedListener(this.mScrollChangedListener);

    }
    @SuppressLint("NewApi")
    @Override
    protected void onDetachedFromWindow() {
        // removeOnGlobalLayoutListener exists only from API 16, so older levels use
        // removeGlobalOnLayoutListener. The annotation on this method silences the lint check for
        // the newer call.
        if (Build.VERSION.SDK_INT < 16) {
            getViewTreeObserver().removeGlobalOnLayoutListener(mGloableLayoutListener);
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(mGloableLayoutListener);
        }
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);

        super.onDetachedFromWindow();
    }

    /**
     * 获取 ActivityLifecycleListener 对象
     *
     * @return ActivityLifecycleListener
     */
    public ActivityLifecycleListener getMessageProcessor() {
        return ActivityLifecycleListener.getInstance();
    }

    /**
     * Removes any previously wrapped view first, so the wrapper holds at most one content child,
     * referenced by mView.
     */
    private void setContent(View paramView) {
        if (mView != null)
            removeView(mView);
        mView = paramView;
        addView(mView);
    }

    /**
     * 递归获取view及其子view上正在执行的动画的最长时间
     *
     * @param paramView view对象
     * @return long
     */
    private long getAnimTimeOnView(View paramView) {
        // Counts only animations that have started and not yet ended, then takes the largest value
        // over the view and all its descendants. Example: a parent with none and children at 200
        // and 450 returns 450.
        long startDelay = 0;
        Animation localAnimation = paramView.getAnimation();
        if ((localAnimation != null) && (localAnimation.hasStarted()) && (!localAnimation.hasEnded()))
            startDelay = getAnimMaxTime(localAnimation);
        //如果当前view 是ViewGroup，遍历每个child
        if ((paramView instanceof ViewGroup)) {
            ViewGroup localViewGroup = (ViewGroup) paramView;
            int childCount = localViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = localViewGroup.getChildAt(i);
                long childTime = getAnimTimeOnView(childView);
                startDelay = Math.max(startDelay, childTime);
            }
        }
        return startDelay;
    }

    /**
     * 递归获取各个子View 一次执行动画的时间长度，无限动画忽略
     *
     * @param paramAnimation 动画对象
     * @return long
     */
    private long getAnimMaxTime(Animation paramAnimation) {
        // For a set, the result is the longest of its parts, each measured recursively.
        if ((paramAnimation instanceof AnimationSet)) {
            List<Animation> lisAnim = ((AnimationSet) paramAnimation).getAnimations();
            long maxTime = 0L;
            for (Animation anim : lisAnim) {
                long animTime = getAnimMaxTime(anim);
                maxTime = Math.max(maxTime, animTime);
            }
            return maxTime;
        } else if (paramAnimation.getRepeatCount() != Animation.INFINITE) {
            // A finite animation counts its duration times its repeat count, or once when the
            // count is 0: 300 ms with count 2 gives 600, and with count 0 gives 300.
            long duration = paramAnimation.getDuration() * (paramAnimation.getRepeatCount() > 0 ? paramAnimation.getRepeatCount() : 1);
            LogUtil.d("GIO.HookedViewGroup", "got " + paramAnimation + " duration=" + duration);
            hasFiniteAnim = true;
            return duration;
        }else {
            // Infinite animations add 0, so they never block hooking; they are recorded for
            // restart instead.
            hasInfiniteAnim = true;
            mAnimList.add(paramAnimation);
            LogUtil.d("GIO.HookedViewGroup", "got infinite " + paramAnimation);
            return 0L;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // 判断findEventView 功能是否打开
                if(CYConfig.getInstance().getDisabled()){
                    // 仅处理父容器的父节点不是ViewGroup的情况
                    ViewParent parentFragOrAct = getParent();
                     // Continues only when CYConfig.getDisabled() returns true, the parent is a
                     // ViewGroup, and the grandparent is a non-null ViewParent that is not a
                     // ViewGroup.
                     if(parentFragOrAct != null && parentFragOrAct instanceof ViewGroup){
                         ViewParent parentFrameLayout = parentFragOrAct.getParent();
                         if(parentFrameLayout != null && !(parentFrameLayout instanceof ViewGroup)){
                             // The raw screen point goes into the shared CYConfig.point and also
                             // into a fresh array for FindEventViewRunnable. The start time is
                             // stamped just before the runnable is queued.
                             CYConfig.point[0] = (int) ev.getRawX();
                             CYConfig.point[1] = (int)ev.getRawY();

                             int[] locScreen = new int[]{(int) ev.getRawX(), (int) ev.getRawY()};
                             LogUtil.i("","=======================HViewGroup=======locScreen =  ("
                                     + locScreen[0] +","+ locScreen[1] + ")");

                             CYConfig.startFindTime = System.currentTimeMillis();
                             ExecutorManager.add(new FindEventViewRunnable(this, locScreen), false);

                         }
                     }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Always returns false, so touches are observed but never intercepted, and the children
        // still receive them.
        return false;
    }


    /**
     * Walks children from last to first, recursing into ViewGroups, and logs every leaf view whose
     * screen rectangle contains (x, y). It returns nothing and does not stop at the first hit.
     */
    private void isInView(View view, int x, int y) {
        if(null == view) return;
        if(view instanceof ViewGroup){
            ViewGroup rootView = (ViewGroup)view;
            int count = rootView.getChildCount() -1;
            for (int i = count; i >= 0; i--){
                View childView = rootView.getChildAt(i);
                if(childView instanceof ViewGroup){
                    isInView(childView, x ,y);
                }else{
                    mMotionViewRect =calcViewScreenLocation(childView);
                    if(mMotionViewRect.contains(x ,y)){
                        LogUtil.i("","=================点击的位置 ："+ "["+x+" , "+y+"]");
                        LogUtil.i("","=================view = "+childView);

                    }
                }
            }
        }
    }


    /**
     * Example: a view with its top-left at screen (100, 200) that is 50 by 40 pixels yields the
     * rectangle (100, 200, 150, 240).
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }



}
