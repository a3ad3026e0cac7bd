/*
 * Creates an AGConnectInstanceImpl from the application context, or from the given context when
 * getApplicationContext returns null.
 */
package agconnect;

import android.content.Context;

import com.huawei.agconnect.core.impl.AGConnectInstanceImpl;

public abstract class AgConnectInit {

    public abstract Context getContext();

    public static void initAgConnect(Context context){
        Context context2 = context.getApplicationContext();
        new AGConnectInstanceImpl(context2==null?context:context2);
    }

}
