/*
 * Shows an input field for the INPUT message built in setObdMsg and copies the typed text back
 * into it. refreshOther binds the views and either asks for a phone keypad (input type 1) or shows
 * the on-screen 0-9/A-F pad (input type 2), then fills the title and field from the message. When
 * getInputLen() is positive, a watcher trims longer text and turns OK on or off. Pad presses reach
 * onClickC, which changes inputStr and writes it into the field; onClick copies the field into the
 * message before the click goes to UIFragment. setObdMsg must run before refreshOther, because
 * every getter reads mOBDMsg.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.INPUT;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;

import java.lang.reflect.Method;

import com.dorritro.topkey.utils.PadUtils;

public class INPUTFragment extends UIFragment {

    private final static String TAG = "INPUTFragment";
    EditText mText;

    TextView tv_title_content;

    private Button btnCancel, btnA;
    private Button btnB;
    private Button btnC;
    private Button btnD;
    private Button btnE;
    private Button btnF;

    private Button btn1;
    private Button btn2;

    private Button btn3;

    private Button btn4;

    private Button btn5;
    private Button btn6;

    private Button btn7;

    private Button btn8;

    private Button btn9;

    private Button btn0;

    private Button btnDelete;
    private LinearLayout lin1;
    private LinearLayout lin2;

    private Button btnClose;

    /**
     * Replaced with a new INPUT each time setObdMsg runs; getAsc, getHint, getInputLen and onClick
     * all read or write this instance.
     */
    private INPUT mOBDMsg;


    /**
     * Text built from pad presses. Each press writes the whole string back into the field, so
     * while the pad is in use this string, not the field, decides what is shown.
     */
    private String inputStr = "";


    /**
     * Appends one pad character unless inputStr already has getInputLen() characters. With a limit
     * of 4 and "A1B2" typed, further presses only write "A1B2" back into the field.
     */
    private void addStrInput(String btnStr) {
        if (inputStr.length() == this.getInputLen()) {
            // 输入超出限制字符长度
            mText.setText(inputStr);
            return;
        }
        inputStr += btnStr;
        mText.setText(inputStr);
    }


    /**
     * Registered only for input type 2; after each change it puts the cursor at the end of
     * inputStr, so pad characters always appear to be typed at the end.
     */
    private TextWatcher watcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }


        @Override
        public void afterTextChanged(Editable s) {
            mText.setSelection(inputStr.length());
        }
    };

    /**
     * Looks up the public setShowSoftInputOnFocus(boolean) by reflection and calls it with false,
     * so focusing the field does not open the system keyboard. Any failure in the lookup or call
     * is printed, and the field keeps its default behaviour.
     */
    public static void disableShowSoftInput(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, new Object[]{false});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the message's stored value to text with String.valueOf; refreshOther uses it as the
     * field's starting content.
     */
    private String getAsc() {
        return String.valueOf(mOBDMsg.getAsc());
    }

    private String getHint() {

        return mOBDMsg.getText();
    }

    private int getInputLen() {

        return mOBDMsg.getInputLen();
    }

    private void initView(View view) {
        lin1 = view.findViewById(R.id.lin_1);// 确认和取消可见布局
        btnCancel = view.findViewById(R.id.btn_cancel);// 取消


        lin2 = view.findViewById(R.id.lin_2);// 数字输入键盘

        btn0 = view.findViewById(R.id.btn_0);
        btn1 = view.findViewById(R.id.btn_1);
        btn2 = view.findViewById(R.id.btn_2);
        btn3 = view.findViewById(R.id.btn_3);
        btn4 = view.findViewById(R.id.btn_4);
        btn5 = view.findViewById(R.id.btn_5);
        btn6 = view.findViewById(R.id.btn_6);
        btn7 = view.findViewById(R.id.btn_7);
        btn8 = view.findViewById(R.id.btn_8);
        btn9 = view.findViewById(R.id.btn_9);
        btnA = view.findViewById(R.id.btn_A);
        btnB = view.findViewById(R.id.btn_B);
        btnC = view.findViewById(R.id.btn_C);
        btnD = view.findViewById(R.id.btn_D);
        btnE = view.findViewById(R.id.btn_E);
        btnF = view.findViewById(R.id.btn_F);
        btnDelete = view.findViewById(R.id.btn_delete);// 退格

    }


    /**
     * Backspace on the pad: nothing happens when inputStr is empty, otherwise the last character
     * is dropped, e.g. "A1B" becomes "A1".
     */
    public void delete() {
        if ("".equals(inputStr)) {
            return;
        }
        inputStr = inputStr.substring(0, inputStr.length() - 1);
        mText.setText(inputStr);

    }


    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    /**
     * The field's current text is saved into the message as a char array before UIFragment handles
     * the click, so the message carries what is on screen at that moment.
     */
    @Override
    public void onClick(View v) {
        String asc = mText.getText().toString();
        if (asc != null) {
            mOBDMsg.setInputAsc(asc.toCharArray());
        }
        super.onClick(v);
    }

    /**
     * Dispatches the pad's clicks by view id. Tapping the field shows the pad, cancel hides it,
     * delete removes one character, and each digit or letter key appends its character.
     */
    @Override
    public void onClickC(View v) {
        int viewid = v.getId();
        if (viewid == R.id.btn_delete) {
            delete();
        } else {
            if (viewid == R.id.text) {
                lin2.setVisibility(View.VISIBLE);
            } else if (viewid == R.id.btn_0) {
                addStrInput("0");
            } else if (viewid == R.id.btn_1) {
                addStrInput("1");
            } else if (viewid == R.id.btn_2) {
                addStrInput("2");
            } else if (viewid == R.id.btn_3) {
                addStrInput("3");
            } else if (viewid == R.id.btn_4) {
                addStrInput("4");
            } else if (viewid == R.id.btn_5) {
                addStrInput("5");
            } else if (viewid == R.id.btn_6) {
                addStrInput("6");
            } else if (viewid == R.id.btn_7) {
                addStrInput("7");
            } else if (viewid == R.id.btn_8) {
                addStrInput("8");
            } else if (viewid == R.id.btn_9) {
                addStrInput("9");
            } else if (viewid == R.id.btn_A) {
                addStrInput("A");
            } else if (viewid == R.id.btn_B) {
                addStrInput("B");
            } else if (viewid == R.id.btn_C) {
                addStrInput("C");
            } else if (viewid == R.id.btn_D) {
                addStrInput("D");
            } else if (viewid == R.id.btn_E) {
                addStrInput("E");
            } else if (viewid == R.id.btn_F) {
                addStrInput("F");
            } else if (viewid == R.id.btn_cancel) {
                lin2.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateViewC(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_input, container, false);
    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        mOBDMsg = new INPUT(obdMsg);
    }

    @Override
    public void refreshOther(final View view, OBDMsg t) {
        // When the message's act is 3, nothing is bound and mText may stay null; refreshBotton
        // checks for that.
        if (3 == this.getObdMsg().getAct()) {
            return;
        }
        if (t == null) {
            return;
        }
        mText = view.findViewById(R.id.text);
        // Tablets get extra padding inside the field.
        if (PadUtils.isPad(getActivity())) {
            mText.setPadding(20, 16, 20, 16);
        }
        initView(view);
        lin2.setVisibility(View.GONE);
        // Input types other than 1 and 2 keep the input type set in the layout.
        switch (mOBDMsg.getInputTp()) {
            case 1:
                mText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                // hex input through the on-screen key pad instead of the soft keyboard
                inputStr = "";
                lin2.setVisibility(View.VISIBLE);
                mText.addTextChangedListener(watcher);
                disableShowSoftInput(mText);
                mText.requestFocus();
                // The field and each pad key send their clicks to this fragment, and onClickC
                // tells them apart by id.
                int[] ids = {R.id.text, R.id.btn_cancel, R.id.btn_delete, R.id.btn_0, R.id.btn_1,
                        R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_4, R.id.btn_5, R.id.btn_6,
                        R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_A, R.id.btn_B,
                        R.id.btn_C, R.id.btn_D, R.id.btn_E, R.id.btn_F};
                for (int id : ids) {
                    view.findViewById(id).setOnClickListener(this);
                }
                break;
        }
        tv_title_content = view.findViewById(R.id.tv_title_content);
        // The field is filled after the listeners above are attached, so the afterTextChanged
        // watcher registered for type 2 already runs on this text.
        mText.setText(getAsc());
        tv_title_content.setText(getHint());
        final int inputLen = getInputLen();
        if (inputLen > 0) {
            mText.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }


                @Override
                public void afterTextChanged(Editable s) {
                    // Text longer than the limit is cut to its first inputLen characters, e.g.
                    // limit 4 and "ABCDEF" becomes "ABCD". setText calls this watcher again with
                    // the shorter text, which then sets the OK and pad state.
                    if (s.length() > inputLen) {
                        String str = s.toString().substring(0, inputLen);
                        mText.setText(str);
                        mText.setSelection(inputLen);
                    }

                    // OK is enabled only while the field holds text. A full-length value also
                    // hides the pad, and when getButtons() is not 0 OK is enabled again.
                    if (s.length() > 0) {
                        setOkButton(view, true);
                    } else {
                        setOkButton(view, false);
                    }
                    if (getButtons() == 0) {
                        if (s.length() == inputLen) {
                            lin2.setVisibility(View.GONE);
                        }
                    } else {
                        if (s.length() == inputLen) {
                            lin2.setVisibility(View.GONE);
                            setOkButton(view, true);
                        }
                    }

                }
            });
        }
        // Sets the starting OK state for the text just loaded from getAsc(), because the watcher
        // only runs on later changes.
        setOkButton(view, mText.getText().length() > 0);
    }

    @Override
    public void refreshBotton(View view) {
        super.refreshBotton(view);
        // OK stays off while the field is empty; the watcher above turns it on.
        if (mText != null) {
            setOkButton(view, mText.getText().length() > 0);
        }
    }


    @Override
    public int getAction() {
        return OBDMsg.ACTION_INPUT;
    }


    @Override
    public String getTAG() {
        return TAG;
    }


}
