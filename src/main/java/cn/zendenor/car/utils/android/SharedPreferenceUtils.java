/*
 * Persists app settings in the private preferences file named by FHT. Most settings come as an
 * overloaded pair: a getter taking only a context that supplies a default, and a setter that
 * writes synchronously with commit. Besides plain ints, a boolean and a long, it keeps a
 * most-recent-first list of users as one comma-joined string, and per-terminal state flags packed
 * into two ints keyed by terminal id. Every call reopens the preferences by name.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.bean.UserBeanUtils;
import cn.zendenor.car.socket.utils.IntUtils;
import cn.zendenor.car.utils.java.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceUtils {
    public static final String FHT = "fht1";
    
    public static int guiJiDownLoadSpeedFilter(Context context){
        SharedPreferences sp=context.getSharedPreferences(FHT,
                Context.MODE_PRIVATE);
        try {
			// If this key holds a string, getInt throws ClassCastException, and the catch parses
			// the string form instead, with "1" as its default.
			return sp.getInt("guijidownloadspeedfilter",1);
		} catch (Exception e) {
			return Integer.parseInt(sp.getString("guijidownloadspeedfilter","1"));
		}
    }
    
    public static int guiJiPlaySpeed(Context context){
        SharedPreferences sp=context.getSharedPreferences(FHT,
                Context.MODE_PRIVATE);
        return sp.getInt("guijiplayspeed",2);
    }

    public static int locationShowType(Context context){
        SharedPreferences sp=context.getSharedPreferences(FHT,
                Context.MODE_PRIVATE);
        return sp.getInt("LocationShowTypeCenter",0);
    }

    public static int mapDrawType(Context context){
        SharedPreferences sp=context.getSharedPreferences(FHT,
                Context.MODE_PRIVATE);
        return sp.getInt("mapdrawtype",1);
    }
    
      public static List<UserBean> users(Context context){
            SharedPreferences sp=context.getSharedPreferences(FHT,
                    Context.MODE_PRIVATE);
            String value=sp.getString("user","");
            List<UserBean> list=new ArrayList<UserBean>();
            // A stored value of zero or one character gives an empty list; otherwise each
            // comma-separated part becomes one UserBean, so a serialized user containing a comma
            // would split into two parts.
            if(value!=null&&value.length()>1){
                String[] result=value.split(",");
                for (String item:result) {
                    UserBean user= UserBeanUtils.getUserBySharedPreferenceString(item);
                    list.add(user);
                }
            }
            return list;
      }
  
      public static void guiJiPlaySpeed(Context context,int speed){
          SharedPreferences sp=context.getSharedPreferences(FHT,
                  Context.MODE_PRIVATE);
          sp.edit().putInt("guijiplayspeed",speed).commit();
      }

    public static void mapDrawType(Context context,int type){
        SharedPreferences sp=context.getSharedPreferences(FHT,
                Context.MODE_PRIVATE);
        sp.edit().putInt("mapdrawtype",type).commit();
    }
  


    public static void guiJiDownLoadSpeedFilter(Context context,int filter){
          SharedPreferences sp=context.getSharedPreferences(FHT,
                  Context.MODE_PRIVATE);
          sp.edit().putInt("guijidownloadspeedfilter", filter).commit();
    }

    public static void locationShowType(Context context,int type){
        SharedPreferences sp=context.getSharedPreferences(FHT,
                Context.MODE_PRIVATE);
        sp.edit().putInt("LocationShowTypeCenter", type).commit();
    }

    /**
     * Keeps the list most-recent-first. A user already present, judged by equals, moves to the
     * front, and a new user goes to the front after the last entry is dropped when more than four
     * are held. Example: with five stored users, adding a sixth removes the fifth, leaving five.
     */
    public static void userAdd(Context context, UserBean user) {
          List<UserBean> users=users(context);
          if(users.size()>0){
              if(users.contains(user)){
                  users.remove(user);
                  users.add(0,user);
              }else{
                  if(users.size()>4){
                       users.remove(users.size()-1);
                       users.add(0,user);
                  }else{
                       users.add(0,user);
                  }
              }
          }else{
             users.add(0,user);
          }
          SharedPreferences sp=context.getSharedPreferences(FHT,
                  Context.MODE_PRIVATE);
          sp.edit().putString("user", UserBeanUtils.getSharedPreferenceString(users)).commit();
      }
    
      public static void userDel(Context context, UserBean user) {
          List<UserBean> users=users(context);
          // Removes the first entry equal to user; if none matches, the list is unchanged but is
          // still written back.
          users.remove(user);
          SharedPreferences sp=context.getSharedPreferences(FHT,
                  Context.MODE_PRIVATE);
          sp.edit().putString("user", UserBeanUtils.getSharedPreferenceString(users)).commit();
      }
    
      /**
       * Splits state around index length into dyna and stat parts, packs each into one int with
       * IntUtils.getState, stores them under the terminal id plus "dyan" and plus "stat", and
       * returns both parts.
       */
      public static Boolean[][] carStateShowSet(Context context,String terminalID,Boolean[] state,int length){
          Boolean[] dyna=ArrayUtils.copyOfRange(state,0,length-1);
          Boolean[] stat=ArrayUtils.copyOfRange(state,length,state.length-1);
          System.out.println(Arrays.toString(dyna));
          System.out.println(Arrays.toString(stat));
          SharedPreferences sp=context.getSharedPreferences(FHT,
                  Context.MODE_PRIVATE);
          sp.edit().putInt(terminalID+"dyan", IntUtils.getState(dyna))
                  .putInt(terminalID+"stat",IntUtils.getState(stat)).commit();
          return new Boolean[][]{dyna,stat};
      }
    
    public static Boolean[][] carStateShowSet(Context context,String terminalID){
          SharedPreferences sp=context.getSharedPreferences(FHT,
                  Context.MODE_PRIVATE);
          // With nothing stored for this terminal, Integer.MAX_VALUE is the default for both ints
          // and is unpacked by IntUtils.getState the same way as a saved value.
          int dyna=sp.getInt(terminalID+"dyan",Integer.MAX_VALUE);
          int stat=sp.getInt(terminalID+"stat", Integer.MAX_VALUE);
          return new Boolean[][]{IntUtils.getState(dyna),IntUtils.getState(stat)};
      }

      public static boolean speekAlarm(Context context){
          SharedPreferences sp=context.getSharedPreferences(FHT,
                  Context.MODE_PRIVATE);
          return sp.getBoolean("speekalarm",true);
      }

      public static void speekAlarm(Context context,boolean speek){
          SharedPreferences sp=context.getSharedPreferences(FHT,
                  Context.MODE_PRIVATE);
          sp.edit().putBoolean("speekalarm",speek).commit();
      }

    /**
     * Returns zero when no update time has been stored.
     */
    public static long lastUpdateTime(Context context){
        SharedPreferences sp=context.getSharedPreferences(FHT,
                Context.MODE_PRIVATE);
        return sp.getLong("updateTime",0L);
    }

    public static void lastUpdateTime(Context context,long time){
        SharedPreferences sp=context.getSharedPreferences(FHT,
                Context.MODE_PRIVATE);
        sp.edit().putLong("updateTime",time).commit();
    }
}
