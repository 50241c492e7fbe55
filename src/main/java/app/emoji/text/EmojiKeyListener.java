package app.emoji.text;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * TextView's KeyListener delegate for deleting emojis as a grapheme cluster
 */
final class EmojiKeyListener implements KeyListener {
    /**
     * Receives every key call except the key downs that the delete handler consumes.
     */
    private final KeyListener delegate;
    private final KeyDeleteHandler deleteHandler;

    /**
     * Constructor
     *
     * @param delegate {@link KeyListener} delegate instance for non-emoji key operation
     */
    EmojiKeyListener(KeyListener delegate) {
        // The default handler forwards to EmojiCompat.handleOnKeyDown.
        this(delegate, new KeyDeleteHandler());
    }

    /**
     * Constructor with a custom delete handler
     *
     * @param delegate        {@link KeyListener} delegate instance for non-emoji key operation
     * @param deleteHandler instance used to delete emoji
     */
    EmojiKeyListener(KeyListener delegate,
                     KeyDeleteHandler deleteHandler) {
        this.delegate = delegate;
        this.deleteHandler = deleteHandler;
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode,
                             KeyEvent event) {
        // The delete handler sees the key down first. The delegate gets it only when the handler
        // returns false, never both.
        final boolean handled = deleteHandler.handleDelete(text, keyCode, event);
        if (handled) {
            return true;
        }
        return delegate.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode,
                           KeyEvent event) {
        // Key up always goes to the delegate, even when the matching key down was consumed by the
        // delete handler.
        return delegate.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }

    /**
     * Handles key presses that delete emojis through EmojiCompat.
     */
    public static class KeyDeleteHandler {

        /**
         * Wraps {@link EmojiCompat#handleOnKeyDown}.
         *
         * @param content for the TextView
         * @param keyCode the key code of the pressed key
         * @param event   the key event
         * @return {@code true} if delete is done, {@code false} otherwise
         */
        public boolean handleDelete(Editable content, int keyCode,
                                    KeyEvent event) {
            // Static EmojiCompat call; false means nothing was deleted and the key goes on to the
            // delegate.
            return EmojiCompat.handleOnKeyDown(content, keyCode, event);
        }
    }
}
