/*
 * Persists the signed-in User in preferences as JSON encrypted with DES, and reads it back by
 * decrypting and parsing. All three methods pass the same store number 5 to PrefsUtils, and the
 * read and write use the same key string and the "user" entry.
 */
package com.dalletra.miaoju.d;

import android.content.Context;

import com.google.gson.Gson;
import com.alralor.baseapp.util.DesUtils;
import com.alralor.baseapp.util.FileUtils;
import com.alralor.baseapp.util.PrefsUtils;
import com.dalletra.miaoju.bean.User;

public class UserStorage {
    private static Gson gson = new Gson();

    public static User getUser(Context context){
        User user = null;
        String str = PrefsUtils.getString(5,context,"user");
        // An empty or missing stored string yields null without any decryption.
        if(!FileUtils.isEmpty(str)){
            str = DesUtils.decryptDes(str,"xXO00o1=");
            user = gson.fromJson(str,User.class);
        }
        return user;
    }

    public static void saveUser(Context context,User user){
        String str = gson.toJson(user);
        str = DesUtils.encryptDes(str,"xXO00o1=");
        PrefsUtils.putString(5,context,"user",str);
    }

    public static void clearUser(Context context){
        // Passes only the store number and no entry name, unlike the read and write, which address
        // the "user" entry.
        PrefsUtils.clear(5,context);
    }
}
