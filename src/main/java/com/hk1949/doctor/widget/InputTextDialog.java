/*
 * A text dialog with two modes. The title/hint/default constructors show an editable field,
 * prefilled with the cursor at its end, plus a no/yes pair; yes dismisses the dialog and passes
 * the text to the registered CallBack. The three-argument constructor instead shows read-only text
 * with only the no button, and hides yes and both separator lines. Both paths must call initViews
 * before touching any view field, because it inflates the layout and binds them. Both then finish
 * with initWindows.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.Logger;

public class InputTextDialog extends Dialog {

      private LayoutInflater mInflater;
      private Button btn_no,btn_yes;
      private TextView tvTitle;
      private EditText etText;
      private View viewHorLine, viewVerLine;
      CallBack mCallBack;
      
      private View.OnClickListener dissmiss=new View.OnClickListener() {
      
              @Override
              public void onClick(View arg0) {
                  if(isShowing()){
                      dismiss();
                  }
              }
          };
          @Override
          public void dismiss() {
              
              // Dismisses only while the dialog is showing, so the no listener and the yes handler
              // can both call it.
              if(this!=null&&isShowing()){
                  super.dismiss();
              }
              
          }
          /**
           * Assigned in every constructor before initViews, which uses it to obtain the
           * LayoutInflater.
           */
          private Context mContext;
          public InputTextDialog(Context context, int theme,String defText,String hintText,String title) {
              super(context, theme);
              mContext = context;
             initViews();
              tvTitle.setText(title);
              etText.setHint(hintText);
              etText.setText(defText);
              // defText must not be null, because its length places the cursor after the prefilled
              // text.
              etText.setSelection(defText.length());
              initWindows();
          }
          
          /**
           * 只显示传入的信息，只显示 btn_no，没有yes按钮
           * @param context
           * @param theme
           * @param showInfo
           */
          public InputTextDialog(Context context, int theme, String showInfo ) {
        	  super(context, theme);
        	  mContext = context;
        	  initViews();
        	  Logger.e("gjj 111", " showInfo 111==" + showInfo);
        	  // Disabling the field makes the shown text read-only. This constructor sets no title
        	  // or hint, so those keep whatever the layout defines.
        	  etText.setEnabled(false);
        	  etText.setText(showInfo);
        	  Logger.e("gjj 222", " showInfo 222==" + etText.getText().toString());
        	  // With yes and both separators gone, the no button is the only control left, and its
        	  // text is centred. It still uses the shared dismiss listener.
        	  btn_no.setGravity(Gravity.CENTER);
        	  viewHorLine.setVisibility(View.GONE);
    		  viewVerLine.setVisibility(View.GONE);
    		  btn_yes.setVisibility(View.GONE);
        	  initWindows();
        	  
          }
          /**
           * Inflates dialog_input_text, installs it as the content with match-parent width, and
           * binds every view that the constructors and listeners use. All view fields stay null
           * until this runs.
           */
          private void initViews() {
        	  mInflater = LayoutInflater.from(mContext);
              LinearLayout view=(LinearLayout) mInflater.inflate(R.layout.dialog_input_text, null);
              setContentView(view,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
              
              btn_no=(Button) view.findViewById(R.id.btn_no);
              btn_yes= (Button) view.findViewById(R.id.btn_yes);
              tvTitle=(TextView) view.findViewById(R.id.tvTitle);
              etText=(EditText) view.findViewById(R.id.etText);
              viewHorLine = view.findViewById(R.id.view_hor_line);
              viewVerLine = view.findViewById(R.id.view_ver_line);
              btn_no.setOnClickListener(dissmiss);
              btn_yes.setOnClickListener(new View.OnClickListener() {
                  
                  @Override
                  public void onClick(View v) {
                      // Dismisses first, then reads the text, which the EditText keeps after the
                      // dialog closes.
                      dismiss();
                      if(mCallBack!=null){
                          mCallBack.getText(etText.getText().toString());
                      }
                  }
              });
          }
          public InputTextDialog(Context context,String defText,String hintText,String title) {
              this(context, R.style.dialog_warn,defText,hintText,title);
          }
          /**
           * Reads the default display metrics and sets the window to 80% of the screen width, with
           * a height that wraps the content; for example, 720 px becomes 576 px.
           */
          private void initWindows(){
              WindowManager windowManager = getWindow().getWindowManager();
              DisplayMetrics dm=new DisplayMetrics();
              windowManager.getDefaultDisplay().getMetrics(dm);
              WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
              p.width =  (int) (dm.widthPixels * 0.8); // 宽度为屏幕宽度的0.8
              p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
              getWindow().setAttributes(p); // 设置生效
          }
          public void setCallBack(CallBack cb){
              this.mCallBack=cb;
          }
          public interface CallBack{
              void getText(String text);
          }

}
