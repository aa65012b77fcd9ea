package com.ixraren.xuetuan.im;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ChatMenuAdapter;
import com.ixraren.xuetuan.adapter.EmojiGridAdapter;

/**
 * The chat input bar: the text box with its send and more buttons, press-to-talk voice, the
 * emoji grid and the big-emoji grid. What the user sends goes to the host (ChatInputListener);
 * the send button (R.id.chat_input_send) is the host's to handle, with takeText().
 */
public class ChatInputView extends LinearLayout implements View.OnClickListener {

	/** Told when the input shows (1) or hides (0) its panels. */
	public interface ChatInputListener {
		void onInputModeChanged(int inputType);
	}

	public static final int REQUEST_PICK_IMAGE = 14;

	boolean touchLocked;
	boolean inRange;
	boolean atEnabled;
	boolean isLive = true;
	int lastAtPosition;
	int type;
	int userRole;
	com.ixraren.xuetuan.im.ChatInputListener listener;
	ImageView voiceButton;
	View sendButton;
	View moreButton;
	EditText inputText;
	Dialog stickerDialog;
	Dialog imageDialog;
	private GridView emojiGrid;
	private GridView menuGrid;
	private ChatInputListener stateListener;

	public ChatInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.widget_chat_input, this, true);
		voiceButton = (ImageView) findViewById(R.id.chat_input_voice);
		sendButton = findViewById(R.id.chat_input_send);
		moreButton = findViewById(R.id.chat_input_more);
		inputText = (EditText) findViewById(R.id.chat_input_text);
		emojiGrid = (GridView) findViewById(R.id.chat_input_emoji_grid);
		menuGrid = (GridView) findViewById(R.id.chat_input_menu_grid);
		voiceButton.setOnTouchListener(new AudioTouchListener(this));
		inputText.addTextChangedListener(new InputTextWatcher(this));
		inputText.setOnEditorActionListener(new EditorActionListener(this));
		emojiGrid.setAdapter(new EmojiGridAdapter(context));
		emojiGrid.setOnItemClickListener(new EmojiGridClickListener(this));
		menuGrid.setAdapter(new ChatMenuAdapter(context));
		menuGrid.setOnItemClickListener(new ChatMenuItemClickListener(this));
		findViewById(R.id.chat_input_emoji).setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	/** The host that sends what is typed, spoken or picked. */
	public void setChatInputListener(com.ixraren.xuetuan.im.ChatInputListener listener) {
		this.listener = listener;
	}

	public void setInputStateLisenter(ChatInputListener stateListener) {
		this.stateListener = stateListener;
	}

	/** 3 is a live room's input, where the more button is a teacher's during a lesson. */
	public void setType(int type) {
		this.type = type;
		atEnabled = type == 3;
	}

	/** The text typed so far, emptied. */
	public String takeText() {
		String text = inputText.getText().toString();
		inputText.setText("");
		return text;
	}

	/** Deletes the emoji code or character before the cursor. */
	void onEmojiDelete() {
		int end = inputText.getSelectionStart();
		if (end <= 0) {
			return;
		}
		String before = inputText.getText().toString().substring(0, end);
		int start = before.endsWith("]") && before.lastIndexOf('[') >= 0 ? before.lastIndexOf('[') : end - 1;
		inputText.getEditableText().delete(start, end);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chat_input_emoji) {
			togglePanel(emojiGrid, menuGrid);
		} else if (id == R.id.chat_input_more) {
			togglePanel(menuGrid, emojiGrid);
			if (menuGrid.getVisibility() == View.GONE) {
				listener.startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
			}
		}
	}

	private void togglePanel(View show, View hide) {
		show.setVisibility(show.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		hide.setVisibility(View.GONE);
		if (stateListener != null) {
			stateListener.onInputModeChanged(show.getVisibility() == View.VISIBLE ? 1 : 0);
		}
	}
}
