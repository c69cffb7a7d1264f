/*
 * Builds a styled message dialog with an optional title and body and one, two or three text
 * buttons, picked by the show mode. The constructors only store texts, listeners and the mode.
 * onCreate later inflates the layout, fills in the texts, hides the buttons and divider views the
 * mode does not use, and wires the listeners. Any button whose listener is null gets one that only
 * dismisses the dialog, so every visible button closes it by default. setCanotBackPress can be
 * called before show to keep the back key from closing it.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.Utils;

public class CustomMyDialog extends Dialog {

    /**
     * Listener for the first button, used in every mode; when null, onCreate puts a dismiss-only
     * listener in its place.
     */
    private View.OnClickListener oneClickListener;

    /**
     * Listener for the second button. In mode 2 it goes on dialog_two, and in mode 3 on
     * dialog_two_back, so the same field drives a different view depending on show.
     */
    private View.OnClickListener twoClickListener;

    /**
     * Listener for the third button, read only in mode 3.
     */
    private View.OnClickListener threeClickListener;

    private String title;
    private String content;

    private String buttonOne;
    private String buttonTwo;
    /**
     * Label for the second-button view used in mode 3. Only the full constructor sets it, copying
     * buttonTwo, so the other constructors leave that view with its layout text.
     */
    private String buttonTwoBack;
    private String buttonThree;

    /**
     * Layout mode read by the switch in onCreate: 1 is one button, 2 is two buttons (the default
     * here), 3 is three buttons. Any other value hides nothing and attaches no listeners.
     */
    private int show = 2;

    private static final int SHOW_ONE = 1;

    /**
     * The only constructor that takes the mode and all three listeners. buttonTwo is stored twice
     * so that the second button shows the same label whether mode 2 uses dialog_two or mode 3 uses
     * dialog_two_back.
     */
    public CustomMyDialog(int show, Context context, String title, String content, View.OnClickListener oneClickListener
    ,View.OnClickListener twoClickListener,View.OnClickListener threeClickListener,
                          String buttonOne, String buttonTwo, String buttonThree) {
        super(context, Utils.getIdentifier("my_dialog","style"));

        this.title = title;
        this.content = content;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonTwoBack = buttonTwo;
        this.buttonThree = buttonThree;
        this.oneClickListener = oneClickListener;
        this.twoClickListener = twoClickListener;
        this.threeClickListener = threeClickListener;

        this.show = show;
    }

    /**
     * Leaves show at its default of 2 and sets no second listener, so the second button falls back
     * to simply dismissing the dialog.
     */
    public CustomMyDialog(Context context, String title, String content, View.OnClickListener oneClickListener,
                          String buttonOne, String buttonTwo) {
        super(context, Utils.getIdentifier("my_dialog","style"));

        this.title = title;
        this.content = content;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.oneClickListener = oneClickListener;
    }

    /**
     * Forces single-button mode, so only dialog_one stays visible.
     */
    public CustomMyDialog(Context context, String title, String content,
                          String buttonOne, View.OnClickListener oneClickListener) {
        super(context, Utils.getIdentifier("my_dialog","style"));

        this.title = title;
        this.content = content;
        this.buttonOne = buttonOne;
        this.oneClickListener = oneClickListener;

        this.show = SHOW_ONE;
    }

    /**
     * Same result as the two-button constructor above, with buttonOne and the listener in a
     * different parameter order.
     */
    public CustomMyDialog(Context context, String title, String content,
                          String buttonOne, View.OnClickListener oneClickListener, String buttonTwo) {
        super(context, Utils.getIdentifier("my_dialog","style"));

        this.title = title;
        this.content = content;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.oneClickListener = oneClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Every id is resolved by name
        // at runtime through Utils.getIdentifier.
        setContentView(Utils.getIdentifier("wy_fragment_my_dialog","layout"));

        TextView dialog_title = findViewById(Utils.getIdentifier("wy_my_dialog_title_tv","id"));
        TextView dialog_content = findViewById(Utils.getIdentifier("wy_my_dialog_content_tv","id"));
        TextView dialog_one = findViewById(Utils.getIdentifier("wy_my_dialog_button1_tx","id"));
        TextView dialog_two = findViewById(Utils.getIdentifier("wy_my_dialog_button2_tx","id"));
        TextView dialog_two_back = findViewById(Utils.getIdentifier("wy_my_dialog_button2_back_tx","id"));
        TextView dialog_three = findViewById(Utils.getIdentifier("wy_my_dialog_button3_tx","id"));

        View dialog_line1 = findViewById(Utils.getIdentifier("wy_my_dialog_button1_view","id"));
        View dialog_line2 = findViewById(Utils.getIdentifier("wy_my_dialog_button2_view","id"));
        View dialog_line3 = findViewById(Utils.getIdentifier("wy_my_dialog_button3_view","id"));

        // TextUtils.isEmpty treats null and "" alike, so a missing title or body removes its view
        // entirely instead of leaving a blank gap.
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        } else {
            dialog_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            dialog_content.setText(content);
        } else {
            dialog_content.setVisibility(View.GONE);
        }

        // An empty button label keeps whatever text the layout defines rather than clearing it.
        // For example, mode 3 built with buttonThree "" shows the layout's own third label.
        if (!TextUtils.isEmpty(buttonOne)) {
            dialog_one.setText(buttonOne);
        }

        if (!TextUtils.isEmpty(buttonTwo)) {
            dialog_two.setText(buttonTwo);
        }

        if (!TextUtils.isEmpty(buttonTwoBack)) {
            dialog_two_back.setText(buttonTwoBack);
        }

        if (!TextUtils.isEmpty(buttonThree)) {
            dialog_three.setText(buttonThree);
        }

        switch (show) {
            case 3:

                // Three-button mode hides the first divider and dialog_two. The second slot is
                // taken by dialog_two_back, which is wired to twoClickListener.
                dialog_line1.setVisibility(View.GONE);
                dialog_two.setVisibility(View.GONE);

                if (oneClickListener != null) {
                    dialog_one.setOnClickListener(oneClickListener);
                } else {
                    dialog_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                if (twoClickListener != null) {
                    dialog_two_back.setOnClickListener(twoClickListener);
                } else {
                    dialog_two_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                if (threeClickListener != null) {
                    dialog_three.setOnClickListener(threeClickListener);
                } else {
                    dialog_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // Every visible button gets the same square background, replacing the one from the
                // layout.
                dialog_one.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square","drawable"));
                dialog_two_back.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square","drawable"));
                dialog_three.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square","drawable"));
                break;
            case 2:

                // Two-button mode keeps dialog_one and dialog_two with the first divider between
                // them, and hides the third button, its divider and the mode-3 second button.
                dialog_line2.setVisibility(View.GONE);
                dialog_line3.setVisibility(View.GONE);

                dialog_two_back.setVisibility(View.GONE);
                dialog_three.setVisibility(View.GONE);

                if (oneClickListener != null) {
                    dialog_one.setOnClickListener(oneClickListener);
                } else {
                    dialog_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                if (twoClickListener != null) {
                    dialog_two.setOnClickListener(twoClickListener);
                } else {
                    dialog_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                dialog_one.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square","drawable"));
                dialog_two.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square","drawable"));

                break;
            case SHOW_ONE:

                // Single-button mode hides all three dividers and every button except dialog_one.
                dialog_line1.setVisibility(View.GONE);
                dialog_line2.setVisibility(View.GONE);
                dialog_line3.setVisibility(View.GONE);

                dialog_two.setVisibility(View.GONE);
                dialog_two_back.setVisibility(View.GONE);
                dialog_three.setVisibility(View.GONE);

                if (oneClickListener != null) {
                    dialog_one.setOnClickListener(oneClickListener);
                } else {
                    dialog_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                dialog_one.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square","drawable"));
                break;
        }
    }

    /**
     * 设置不可点击返回按钮
     */
    public void setCanotBackPress() {
        // The listener returns true only for a back key release, which consumes it. The dialog's
        // own back handling acts on key up, so the dialog stays open; the key-down event is still
        // passed on.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            }
        });
    }
}
