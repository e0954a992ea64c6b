/*
 * Tracks whether a view is shown by storing a Boolean in its tag. show and hide set the tag and
 * switch the view between VISIBLE and GONE, and isShow reads the tag back. initAnimation builds
 * two 2000 ms horizontal slides spanning the screen width that share one MYAnimationListener. On
 * start and end, that listener sets its view's visibility from the same tag.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlidingLayoutUtils {
    public SlidingLayoutUtils(Context context){
    }
    
    /**
     * Setting the tag to false makes isShow report the view as hidden.
     */
    public void hide(View v) {
        v.setVisibility(View.GONE);
        v.setTag(false);
    }
    
    /**
     * Show slides from one full screen width off the left edge into place, and hide slides back
     * the other way; on a 1080-pixel-wide screen the show animation moves x from -1080 to 0.
     * setFillAfter keeps the final position once the animation ends.
     */
    private void initAnimation(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width=displayMetrics.widthPixels;

        animationShow = new TranslateAnimation(
                Animation.ABSOLUTE, -width,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        animationShow.setFillAfter(true);
        animationShow.setDuration(2000);
        animationListener=new MYAnimationListener();
        animationShow.setAnimationListener(animationListener);
        animationHide = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -width,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        animationHide.setFillAfter(true);
        animationHide.setDuration(2000);
        animationHide.setAnimationListener(animationListener);
    }
    
    /**
     * An untagged view counts as shown; a tag that is not a Boolean would make the cast throw.
     */
    public boolean isShow(View v){
        Object show=v.getTag();
        if(show==null) show=true;
        return (Boolean)show;
    }
    
    public void printLog(String string) {
        LogToastUtils.log("SlidingLayoutUtils", string);
    }
    
    public void show(View v) {
        v.setTag(true);
        v.setVisibility(View.VISIBLE);
    }
    TranslateAnimation animationHide;
    TranslateAnimation animationShow;
    
    class MYAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            printLog("onAnimationEnd");
                // At the end, the view is set VISIBLE or GONE to match its tag, whatever the
                // animation's final position.
                if(isShow(v)){
                    printLog("setVisibility VISIBLE");
                    v.setVisibility(View.VISIBLE);
                }else{
                    printLog("setVisibility GONE");
                    v.setVisibility(View.GONE);
                }
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
           
        }
        
        @Override
        public void onAnimationStart(Animation animation) {
            printLog("onAnimationStart");
                // The same check runs at start, so a view whose tag is false becomes GONE as soon
                // as the hide slide begins.
                if(isShow(v)){
                    printLog("setVisibility VISIBLE");
                    v.setVisibility(View.VISIBLE);
                }else{
                    printLog("setVisibility GONE");
                    v.setVisibility(View.GONE);
                }
        }
        
        View v;
        /**
         * Must be set before either animation starts, because both callbacks read v.
         */
        public void setV(View v){
            this.v=v;
        }
    }
    private MYAnimationListener animationListener;
   
}
