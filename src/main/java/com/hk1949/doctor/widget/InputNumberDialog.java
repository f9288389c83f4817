/*
 * A modal input dialog whose constructor inflates a title, an edit field and a no/yes pair, fills
 * in the title, hint and default text, and then sizes the window to 80% of the screen width. The
 * no button only closes the dialog. The yes button closes it and then passes the field's current
 * text to the CallBack registered through setCallBack, if one is set. The callback can be set at
 * any time before yes is pressed.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;

public class InputNumberDialog extends Dialog {

      private LayoutInflater mInflater;
      private Button btn_no,btn_yes;
      private TextView tvTitle;
      private EditText etText;
      CallBack mCallBack;
      
      private View.OnClickListener dissmiss=new View.OnClickListener() {
      
              @Override
              public void onClick(View arg0) {
                  if(isShowing()){
                      dismiss();
                  }
              }
          };
          /**
           * Dismisses only while the dialog is showing, so both button handlers can call this
           * without acting on a dialog that is already closed.
           */
          @Override
          public void dismiss() {
              
              if(this!=null&&isShowing()){
                  super.dismiss();
              }
              
          }
          
          public InputNumberDialog(Context context, int theme,String defText,String hintText,String title) {
              super(context, theme);
              mInflater = LayoutInflater.from(context);
              LinearLayout view=(LinearLayout) mInflater.inflate(R.layout.dialog_input_number, null);
              setContentView(view,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
              initViews(view);
              tvTitle.setText(title);
              etText.setHint(hintText);
              etText.setText(defText);
              // defText must not be null, because its length places the cursor after the prefilled
              // text; for example "12" puts it at position 2.
              etText.setSelection(defText.length());
              WindowManager windowManager = getWindow().getWindowManager();
              DisplayMetrics dm=new DisplayMetrics();
              windowManager.getDefaultDisplay().getMetrics(dm);
              WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
              // A 1080 px wide screen gives 864 px; the int cast drops any fraction.
              p.width =  (int) (dm.widthPixels * 0.8); // 宽度为屏幕宽度的0.8
              p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
              getWindow().setAttributes(p); // 设置生效
          }
          private void initViews(LinearLayout view) {
              btn_no=(Button) view.findViewById(R.id.btn_no);
              btn_yes= (Button) view.findViewById(R.id.btn_yes);
              tvTitle=(TextView) view.findViewById(R.id.tvTitle);
              etText=(EditText) view.findViewById(R.id.etText);
              btn_no.setOnClickListener(dissmiss);
              btn_yes.setOnClickListener(new View.OnClickListener() {
                  
                  @Override
                  public void onClick(View v) {
                      // The dialog is dismissed first and the field is read afterwards; the
                      // EditText keeps its text after dismissal, so the callback still receives
                      // what was typed.
                      dismiss();
                      if(mCallBack!=null){
                          mCallBack.getText(etText.getText().toString());
                      }
                  }
              });
              
          }
          
          /**
           * Uses R.style.dialog_warn as the theme.
           */
          public InputNumberDialog(Context context,String defText,String hintText,String title) {
              this(context, R.style.dialog_warn,defText,hintText,title);
          }
          public void setCallBack(CallBack cb){
              this.mCallBack=cb;
          }
          public interface CallBack{
              void getText(String text);
          }

}
