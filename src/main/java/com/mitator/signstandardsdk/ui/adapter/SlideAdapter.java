/*
 * Shows each RiskLineEntity as a row the user must swipe from left to right to mark as read, one
 * row at a time in list order. onBindViewHolder sets each row's look from the entity's isRead and
 * isCurrent flags, and a touch listener on the cover view moves the cover with the finger.
 * Releasing past two thirds of the screen width marks the row read, makes the next row current and
 * rebinds the whole list. Progress goes out through RxBus: a DragComplateEvent after every drag
 * release, preceded by a SlideSuccessEvent when the last row is finished. The width, touchX and
 * isDrag fields are shared by the listeners of all rows.
 */
package com.mitator.signstandardsdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.event.DragComplateEvent;
import com.mitator.signstandardsdk.event.SlideSuccessEvent;
import com.mitator.signstandardsdk.http.bean.RiskLineEntity;

import java.util.List;

public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideViewHolder> {
    private List<RiskLineEntity> list;
    private Context context;
    /**
     * Screen width in pixels, read once in the constructor. Both touch thresholds are fractions of
     * it and are compared against raw screen x, not the row's own coordinates.
     */
    private int width;
    /**
     * Raw x of the last ACTION_DOWN; ACTION_MOVE subtracts it to get how far the cover has been
     * pulled.
     */
    private int touchX;
    /**
     * Set on ACTION_DOWN and read by the MOVE, UP and CANCEL events that follow in the same
     * gesture; it is a single field for every row.
     */
    boolean isDrag = false;

    /**
     * Holds the most recently built animation; getAnimation replaces it on each call, so each row
     * is given its own instance.
     */
    private TranslateAnimation translateAnimation;

    public SlideAdapter(Context context, List<RiskLineEntity> list) {
        this.list = list;
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_risk_switch_line, parent, false);
        SlideViewHolder slideViewHolder = new SlideViewHolder(view);
        return slideViewHolder;
    }

    @Override
    public void onBindViewHolder(final SlideViewHolder holder, final int position) {
        // The same text goes into both TvContent and TvContent1.
        holder.TvContent.setText(list.get(position).getContent());
        holder.TvContent1.setText(list.get(position).getContent());

        // This first block sets read versus unread styling. The isCurrent block below then
        // overrides the cover's enabled state and the finger's visibility, and a disabled view
        // does not pass touches to its OnTouchListener, so only the current row reacts to a drag
        // whatever its read flag.
        if (list.get(position).getIsRead()) {
            holder.IvFinger.setVisibility(View.GONE);
            holder.IvRead.setVisibility(View.VISIBLE);
            holder.ViewCover.setBackgroundResource(R.drawable.ttd_slide_trans);
            holder.TvLabel.setVisibility(View.GONE);
            holder.ViewCover.setEnabled(false);
        } else {
            holder.IvFinger.setVisibility(View.VISIBLE);
            holder.IvRead.setVisibility(View.INVISIBLE);
            holder.ViewCover.setBackgroundResource(R.drawable.ttd_slide_bg);
            holder.TvLabel.setVisibility(View.VISIBLE);
            holder.ViewCover.setEnabled(true);
        }

        // Example: in a three-row list where row 0 is current and unread, row 0 shows the animated
        // finger, rows 1 and 2 show the static IvFingerSeat, and any read non-current row shows
        // neither.
        if (list.get(position).getIsCurrent()) {
            holder.ViewCover.setEnabled(true);
            holder.IvFinger.setVisibility(View.VISIBLE);
            holder.IvFinger.setAnimation(getAnimation());
            holder.IvFingerSeat.setVisibility(View.GONE);
        } else {
            holder.ViewCover.setEnabled(false);
            holder.IvFinger.setVisibility(View.GONE);
            holder.IvFinger.clearAnimation();
            if (list.get(position).getIsRead()) {
                holder.IvFingerSeat.setVisibility(View.GONE);
            } else {
                holder.IvFingerSeat.setVisibility(View.VISIBLE);
            }
        }

        holder.ViewCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchX = (int) motionEvent.getRawX();
                        // A drag starts only inside the leftmost quarter of the screen. On a
                        // 1080-pixel-wide screen, the touch must begin at x of 270 or less;
                        // otherwise isDrag is cleared and the rest of the gesture does nothing.
                        if (touchX > width / 4) {
                            isDrag = false;
                            return true;
                        } else {
                            // Starting a drag stops the hint animation, hides the finger and
                            // switches to the gradient background. The break then reaches the
                            // final return true, so the cover keeps receiving the gesture.
                            holder.IvFinger.clearAnimation();
                            holder.IvFinger.setVisibility(View.GONE);
                            holder.ViewCover.setBackgroundResource(R.drawable.ttd_slide_gradient);
                            isDrag = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (isDrag) {
                            // The offset is the current raw x minus the down point, clamped at
                            // zero so the cover never moves left of its start.
                            int mx = (int) motionEvent.getRawX() - touchX;
                            holder.ViewCover.setLeft(mx > 0 ? mx : 0);
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_UP:
                        if (isDrag) {
                            int mx = (int) motionEvent.getRawX();
                            // Release compares the absolute raw x, not the distance moved, against
                            // two thirds of the width computed with integer division. On 1080
                            // pixels, 1080/3*2 = 720, so releasing at 719 snaps back and releasing
                            // at 720 or more completes the row.
                            if (mx < width / 3 * 2) {
                                holder.IvFinger.setVisibility(View.VISIBLE);
                                holder.IvFinger.setAnimation(getAnimation());
                                holder.ViewCover.setLeft(0);
                                holder.ViewCover.setBackgroundResource(R.drawable.ttd_slide_bg);
                            } else {
                                // Completion clears isCurrent on every entry, gives it to the next
                                // entry if there is one, marks this entry read and rebinds all
                                // rows. On the last row no entry becomes current, so no row
                                // accepts further drags, and SlideSuccessEvent is posted.
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setIsCurrent(false);
                                }
                                if (position < list.size() - 1)
                                    list.get(position + 1).setIsCurrent(true);
                                list.get(position).setIsRead(true);
                                notifyDataSetChanged();
                                if (position == list.size() - 1) {
                                    RxBus.get().post(new SlideSuccessEvent(position));
                                }
                            }
                            // Posted after every drag release, whether the cover snapped back or
                            // the row completed, and carries the bound position.
                            RxBus.get().post(new DragComplateEvent(position));
                        }
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled drag restores the same resting look as a short release and
                        // clears isDrag; no event is posted.
                        if (isDrag) {
                            holder.IvFinger.setVisibility(View.VISIBLE);
                            holder.IvFinger.setAnimation(getAnimation());
                            holder.ViewCover.setLeft(0);
                            holder.ViewCover.setBackgroundResource(R.drawable.ttd_slide_bg);
                            isDrag = false;
                        }
                        return true;
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private TranslateAnimation getAnimation() {
        // Builds a new endless animation on each call: the finger slides 300 pixels to the right
        // over 1000 ms, jumps back to its start and repeats.
        translateAnimation = new TranslateAnimation(0.0f,
                300.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(1000);//设置动画持续时间
        translateAnimation.setRepeatCount(Animation.INFINITE);//动画的反复次数
        translateAnimation.setRepeatMode(Animation.RESTART);//设置反复模式
        return translateAnimation;
    }

    static class SlideViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ViewCover;
        ImageView IvFinger;
        ImageView IvFingerSeat;
        RelativeLayout TvLabel;
        ImageView IvRead;
        TextView TvContent;
        TextView TvContent1;


        public SlideViewHolder(View itemView) {
            super(itemView);
            ViewCover = (LinearLayout) itemView.findViewById(R.id.ViewCover);
            IvFinger = (ImageView) itemView.findViewById(R.id.IvFinger);
            IvFingerSeat = (ImageView) itemView.findViewById(R.id.IvFingerSeat);
            TvLabel = (RelativeLayout) itemView.findViewById(R.id.TvLabel);
            IvRead = (ImageView) itemView.findViewById(R.id.IvRead);
            TvContent = (TextView) itemView.findViewById(R.id.TvContent);
            TvContent1 = (TextView) itemView.findViewById(R.id.TvContent1);
        }
    }
}
