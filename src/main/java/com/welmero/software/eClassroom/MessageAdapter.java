/*
 * Shows chat messages in a RecyclerView, placing each one as outgoing or incoming by comparing its
 * senderId with the id given to the constructor. getItemViewType picks a view-type code,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder passes the
 * message to that holder's bind and attaches a long-click listener that carries the row position.
 * Both holders render the body as HTML. When the shared ClassroomUtils.keywordSearch flag is set,
 * they also colour each case-insensitive match of ClassroomUtils.searchQuery, and they load a
 * circle-cropped avatar through Glide. The context and the long-click listener are static, so
 * every adapter instance shares them.
 */
package com.welmero.software.eClassroom;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ChatMessage;

import app.state.ClassroomUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Static, so the context from the most recently constructed adapter is the one every holder
     * passes to Glide.
     */
    public static Context appContext;
    /**
     * Read by MessageLongClickListener on each long press, so it must be assigned before any row
     * is long-pressed.
     */
    public static OnItemLongClickListener longClickListener;
    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    /**
     * Read directly: its size is the item count and row positions index into it, so the adapter
     * must be notified after the caller changes it.
     */
    public List<ChatMessage> messages;
    /**
     * Equal to a message's senderId means the row is outgoing.
     */
    public String currentUserId;

    public MessageAdapter(Context appContext, String id, List<ChatMessage> messages) {
        this.messages = messages;
        this.currentUserId = id;
        MessageAdapter.appContext = appContext;
    }

    // Render the message
    public static void setHtmlText(MessageAdapter messageAdapter, TextView textView, String text) {
        Spanned spannedText;
        // On API 24 and above, fromHtml honours CSS colour styles and uses compact mode, which
        // separates block elements with single line breaks. Older releases use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(text, Html.FROM_HTML_OPTION_USE_CSS_COLORS |
                    Html.FROM_HTML_MODE_COMPACT
            );
        } else {
            spannedText = Html.fromHtml(text);
        }
        textView.setText(spannedText);
    }

    // Method to change text color and background color
    public static SpannableStringBuilder highlightMatches(CharSequence text, String searchText) {
        // Copying the text keeps its existing spans, such as those from the HTML rendering, and
        // the highlight colours are layered over them.
        SpannableStringBuilder sp = new SpannableStringBuilder(text);
        // Quoting makes characters like '.' or '*' match literally. For "Maths test" and query
        // "t", the matches are [2,3), [6,7) and [9,10). An empty query matches with zero length at
        // every position, so no text is covered.
        Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);

        // Each match gets its own pair of span objects, because setting an already attached span
        // only moves it, which would leave only the last match coloured.
        while (matcher.find()) {
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.RED);
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.YELLOW);

            sp.setSpan(foregroundSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(backgroundSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return sp;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        boolean isOutgoing = message.senderId != null && message.senderId.equals(currentUserId);
        // These two codes must match the cases in onCreateViewHolder. A null senderId counts as
        // incoming.
        return isOutgoing ? 123 : 321;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 123: // OUTGOING
                View view = inflater.inflate(R.layout.message_outgoing, parent, false);
                holder = new OutgoingMessageViewHolder(view);
                break;
            case 321: // INCOMING
                view = inflater.inflate(R.layout.message_incoming, parent, false);
                holder = new IncomingMessageViewHolder(view);
                break;
            // Only reached if getItemViewType returns a code not handled above.
            default:
                throw new IllegalArgumentException("Unknown view type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        ((MessageViewHolder) holder).bind(message);

        // Holders are recycled, so the listener is replaced on every bind; otherwise a reused view
        // would report the position of the message it showed before.
        holder.itemView.setOnLongClickListener(
                new MessageLongClickListener(this, position)
        );
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Common base that lets onBindViewHolder call bind without knowing the row kind.
     */
    public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageViewHolder(View view) {
            super(view);
        }

        public abstract void bind(ChatMessage message);
    }

    public class IncomingMessageViewHolder extends MessageViewHolder {
        public TextView bodyText;
        public ImageView profileImage;
        public TextView timeText;
        public TextView nameText;

        public IncomingMessageViewHolder(View itemView) {
            super(itemView);
            bodyText = itemView.findViewById(R.id.text_message_body);
            nameText = itemView.findViewById(R.id.text_message_name);
            timeText = itemView.findViewById(R.id.text_message_time);
            profileImage = itemView.findViewById(R.id.image_message_profile);
        }

        @Override
        public void bind(ChatMessage message) {
            // The HTML is rendered first and the spanned result is read back from the TextView, so
            // highlighting runs on the visible text and a search for "b" doesn't match a <b> tag.
            setHtmlText(
                    MessageAdapter.this,
                    bodyText,
                    message.body
            );
            TextView textView;
            CharSequence charSequence;
            // Both branches use the same view; without a search, the rendered text is set again
            // unchanged.
            if (ClassroomUtils.keywordSearch) {
                textView = bodyText;
                charSequence = highlightMatches(bodyText.getText(), ClassroomUtils.searchQuery);
            } else {
                textView = bodyText;
                charSequence = bodyText.getText();
            }
            textView.setText(charSequence);

            timeText.setText(message.time);
            // The sender id serves as the displayed name and as the key for the avatar URL.
            nameText.setText(message.senderId);
            // Get the avatar image URL
            String gravatarUrl = ClassroomUtils.getGravatarUrl(message.senderId);
            // Glide is given the application context rather than the row's view, so the load
            // follows the application's lifecycle.
            com.bumptech.glide.Glide.with(MessageAdapter.appContext)
                    .load(gravatarUrl)
                    .circleCrop()
                    .into(profileImage);
        }
    }

    /**
     * Rendered like the incoming row, but with no name label.
     */
    public class OutgoingMessageViewHolder extends MessageViewHolder {
        public TextView bodyText;
        public TextView timeText;
        public ImageView profileImage;

        public OutgoingMessageViewHolder(View itemView) {
            super(itemView);
            bodyText = itemView.findViewById(R.id.text_message_body);
            profileImage = itemView.findViewById(R.id.image_message_profile);
            timeText = itemView.findViewById(R.id.text_message_time);
        }

        @Override
        public void bind(ChatMessage message) {
            setHtmlText(
                    MessageAdapter.this,
                    bodyText,
                    message.body
            );
            TextView textView;
            CharSequence charSequence;
            if (ClassroomUtils.keywordSearch) {
                textView = bodyText;
                charSequence = highlightMatches(bodyText.getText(), ClassroomUtils.searchQuery);
            } else {
                textView = bodyText;
                charSequence = bodyText.getText();
            }
            textView.setText(charSequence);

            timeText.setText(message.time);
            // Get the avatar image URL
            String gravatarUrl = ClassroomUtils.getGravatarUrl(message.senderId);
            com.bumptech.glide.Glide.with(appContext)
                    .load(gravatarUrl)
                    .circleCrop()
                    .into(profileImage);
        }
    }
}
