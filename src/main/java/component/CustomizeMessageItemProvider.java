/*
 * Shows CustomizeMessage items in a RongIM conversation as a fixed red-bag layout. newView
 * inflates the layout and stores a ViewHolder as the view's tag, and bindView reads that tag back
 * for each message. getContentSummary gives the fixed preview text for the list, and a tap shows a
 * toast with the sender's user id.
 */
package component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dantetian.worldgo.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import util.ToastUtil;

/**
 * @description: 自定义红包消息ui
 */

@ProviderTag(messageContent = CustomizeMessage.class,
        showPortrait = true,centerInHorizontal = true)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {
    /**
     * Set to the context of the most recent newView call.
     */
    Context mcontext;

    class ViewHolder {
        ImageView message;
        LinearLayout ll;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mcontext = context;
        // Inflating with a null parent means the root's XML layout params are not applied against
        // the list container.
        View view = LayoutInflater.from(context).inflate(R.layout.red_bag, null);
        ViewHolder messageViewHolder = new ViewHolder();
        // bindView gets the holder back by casting this tag without a check, so every bound view
        // must come from newView.
        view.setTag(messageViewHolder);
        return view;

    }

    @Override
    public void bindView(View v, int i, CustomizeMessage customizeMessage, UIMessage uiMessage) {
        final ViewHolder follow = (ViewHolder) v.getTag();
    }

    @Override
    public Spannable getContentSummary(CustomizeMessage customizeMessage) {
        // The same summary text is returned for every message, whatever its content.
        return new SpannableString("系统红包");
    }

    @Override
    public void onItemClick(View view, int i, CustomizeMessage customizeMessage, UIMessage uiMessage) {
        // The sender id comes from the wrapped UIMessage, not from customizeMessage.
        ToastUtil.show("点击了" + uiMessage.getMessage().getSenderUserId() + "红包");
    }

    @Override
    public void onItemLongClick(View view, int i, CustomizeMessage customizeMessage, UIMessage uiMessage) {

    }
}
