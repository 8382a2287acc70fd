/*
 * Binds a list of chat messages to swipeable RecyclerView rows. Each message's ifSent flag picks
 * the row layout: "0" for sent audio, "2" for a received image and anything else for received
 * audio. Binding fills in name, duration, timestamp, avatar and the read and upload markers, sizes
 * the bubble by duration, and wires a tap that marks the message read and then either opens the
 * image in a dialog or sets ifPlaying and rebinds the row. A rebind with ifPlaying set starts
 * ChatPlayer, and its completion listener clears the flag and rebinds again. setData must come
 * before add, getItemViewType or binding, since these read the list directly.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.dialogs.ImageDialog;
import com.drameria.an.xing.watch.mvpPresent.ChatPresent;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.drameria.an.xing.watch.utils.ChatPlayer;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.drameria.an.xing.watch.views.CircleImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MasonryAdapter extends SwipeMenuAdapter<MasonryAdapter.MasonryView> {
    private Context context;
    /**
     * Held by reference from setData, so add appends to the caller's own list; while null,
     * getItemCount reports zero rows.
     */
    private ArrayList<MsgBean> mMsgList;
    /**
     * Persists the read and upload flag changes made by row clicks.
     */
    private MessageDao mDao = new MessageDao();
    /**
     * Set through setPrensenter and used only by the retry click on a failed sent upload, so it
     * must be set before that click can happen.
     */
    private ChatPresent mPresent;

    public MasonryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 is sent audio, 2 is a received image, and 1 (the
        // fallback for any other ifSent value) is received audio.
        if (viewType == 0) {
            return LayoutInflater.from(context).inflate(R.layout.item_chat_sent, parent, false);
        } else if (viewType == 2) {
            return LayoutInflater.from(context).inflate(R.layout.item_chat_received_img, parent, false);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.item_chat_received, parent, false);
        }
    }

    @Override
    public MasonryView onCompatCreateViewHolder(View realContentView, int viewType) {

        return new MasonryView(realContentView);
    }

    @Override
    public void onBindViewHolder(MasonryView holder, final int position) {
        final MsgBean bean = mMsgList.get(position);

        // Holders are recycled, so any animation left running by an earlier binding of this row is
        // stopped first; playback restarts further down only if this message is still flagged as
        // playing.
        Drawable drawable = holder.imageVoice.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }


        holder.textName.setText(bean.getUserName());
        // The duration string such as "12.0" is shown as 12''; see getVoiceTime for the fallbacks.
        holder.textTime.setText(getVoiceTime(bean.getDuartion()));
        holder.textDate.setText(stampToDate(bean.getCreateTime()));

        holder.circleImg.setImageResource(ResourceUtils.getImgeResourse(bean.getPicUrl()));

        // ifRead "0" means unread and shows the red marker.
        if (bean.getIfRead().equals("0")) {
            holder.textRed.setVisibility(View.VISIBLE);
        } else {
            holder.textRed.setVisibility(View.GONE);
        }


        // For sent messages ifUp tracks the upload: "0" is in progress (spinner), "1" is done, and
        // any other value is failed, which shows the retry label.
        if (bean.getIfSent().equals("0")) {
            if (bean.getIfUp().equals("0")) {
                holder.lodingView.setVisibility(View.VISIBLE);
                holder.textFailed.setVisibility(View.GONE);
            } else if (bean.getIfUp().equals("1")) {
                holder.lodingView.setVisibility(View.GONE);
                holder.textFailed.setVisibility(View.GONE);
            } else {
                holder.lodingView.setVisibility(View.GONE);
                holder.textFailed.setVisibility(View.VISIBLE);
            }

            // Resets the message to uploading, writes it back to the list and database, and passes
            // it to the presenter to upload again; the spinner appears once the row is next
            // rebound.
            holder.textFailed.setOnClickListener(v -> {
                //上传音频失败，重新上传
                bean.setIfUp("0");
                mMsgList.set(position, bean);
                mDao.update(bean);

                mPresent.upAudio(bean);
            });
        } else if (bean.getIfSent().equals("1")) {

        } else if (bean.getIfSent().equals("2")) {
            // Image rows load the picture at the message path into the voice image view and hide
            // the duration text; an exception here is swallowed, leaving the row as bound so far.
            try {
                Glide.with(context)
                        .load(bean.getPath())
                        .crossFade()
                        .into(holder.imageVoice);

                holder.textTime.setVisibility(View.GONE);

            } catch (Exception e) {

            }
        }


        if (!bean.getIfSent().equals("2")) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.linearSent.getLayoutParams();
            int dura = 1;
            try {
                // Durations are stored as text such as "5.0"; removing ".0" leaves an integer
                // string, and if parsing fails the default of 1 stays.
                dura = Integer.parseInt(bean.getDuartion().replace(".0", ""));
            } catch (Exception e) {

            }

            // Widths are in pixels. Under 3 seconds the width is 150; otherwise the duration is
            // capped at 9 and adds 50 per second beyond 2. For example, 5 gives 150 + 3*50 = 300,
            // and 9 or more gives 500.
            if (dura >= 0 && dura < 3) {
                linearParams.width = 150;
            } else {
                if (dura > 9) {
                    dura = 9;
                }

                dura = dura - 2;
                linearParams.width = 150 + dura * 50;
            }


            // The height is fixed at 120 for every audio bubble.
            linearParams.height = 120;

            holder.linearSent.setLayoutParams(linearParams);
        }


        //播放
        holder.linearSent.setOnClickListener(v -> {
            // A first tap on an unread message stores it as read. The tap then either opens the
            // image dialog or flags audio for playing, and it always rebinds the row.
            if (bean.getIfRead().equals("0")) {
                bean.setIfRead("1");
                mDao.update(bean);
            }

            if (bean.getIfSent().equals("2")) {
                //图片，弹框显示
                ImageDialog imageDialog = new ImageDialog(context, bean.getPath());
                imageDialog.show();

            } else {
                bean.setIfPlaying(true);
            }


            // The rebind hides the red marker and, for audio, reaches the ifPlaying branch below,
            // which is where playback actually starts.
            notifyItemChanged(position);
        });


        if (bean.isIfPlaying()) {
            // The cast assumes the voice view holds an AnimationDrawable for audio rows; it is
            // handed to ChatPlayer together with the audio path.
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.imageVoice.getDrawable();
            ChatPlayer.getInstance().startPlaying(bean.getPath(), voiceAnimation);

            // The listener is replaced on the shared player after each start. On completion it
            // clears ifPlaying and rebinds the row, and the stop at the top of binding then halts
            // the animation.
            ChatPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    bean.setIfPlaying(false);
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMsgList != null ? mMsgList.size() : 0;
    }

    /**
     * Looks up a row's child views once, when the row is inflated, so each bind only sets their
     * contents.
     */
    public class MasonryView extends RecyclerView.ViewHolder {
        private RelativeLayout relateItem;
        private TextView textName;
        private TextView textTime;
        private TextView textDate;
        private TextView textRed;
        private CircleImageView circleImg;
        private LinearLayout linearSent;
        private ImageView imageVoice;
        private ProgressBar lodingView;
        private TextView textFailed;

        public MasonryView(View view) {
            super(view);
            relateItem = view.findViewById(R.id.relate_item);
            circleImg = view.findViewById(R.id.circleImg);
            textName = view.findViewById(R.id.text_name);
            textTime = view.findViewById(R.id.text_time);
            textDate = view.findViewById(R.id.text_date);
            textRed = view.findViewById(R.id.text_red);
            linearSent = view.findViewById(R.id.linear_sent);
            imageVoice = view.findViewById(R.id.image_voice);
            lodingView = view.findViewById(R.id.lodingView);
            textFailed = view.findViewById(R.id.text_failed);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any ifSent value other than "0" or "2" falls back to type 1, the received audio layout.
        MsgBean bean = mMsgList.get(position);
        if (bean.getIfSent().equals("0")) {

            return 0;

        } else if (bean.getIfSent().equals("1")) {
            return 1;
        } else if (bean.getIfSent().equals("2")) {
            //图片类型
            return 2;
        } else {
            return 1;
        }
    }


    /**
     * Keeps the caller's list itself rather than a copy; notifyDataSetChanged redraws every row.
     */
    public void setData(ArrayList<MsgBean> mMsgList) {
        this.mMsgList = mMsgList;
        notifyDataSetChanged();
    }

    public void add(MsgBean bean) {
        // Announces the insert at the new last index; for example, a list that reaches size 4
        // reports position 3.
        mMsgList.add(bean);
        notifyItemInserted(mMsgList.size() - 1);
    }

    public void setPrensenter(ChatPresent mPresent) {
        this.mPresent = mPresent;
    }


    /**
     * Converts a duration string into whole seconds followed by two apostrophes: "7.0" gives 7''.
     * Zero, negative values and unparsable text all give 1''.
     */
    private String getVoiceTime(String duartion) {
        try {
            int time = Integer.valueOf(duartion.replace(".0", ""));
            time = time > 0 ? time : 1;
            return time + "''";
        } catch (Exception e) {
            return "1''";
        }
    }

    /**
     * Formats a timestamp as month-day hour:minute. Text containing T is parsed with the
     * yyyy-MM-dd'T'HH:mm:ss pattern; other text is read as epoch milliseconds in the device time
     * zone. An empty string is returned unchanged, and a parse failure returns null.
     */
    public String stampToDate(String s) {
        if (s.equals("")) {
            return s;
        }
        String res = null;
        try {
            if (s.contains("T")) {
                SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                Date date = simp.parse(s);
                SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm");
                res = fmt.format(date);
                return res;
            }

            String pattern = "MM-dd HH:mm";
            SimpleDateFormat simp = new SimpleDateFormat(pattern);
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simp.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
