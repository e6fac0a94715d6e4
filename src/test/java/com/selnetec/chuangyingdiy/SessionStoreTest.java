package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signed-in user is kept in SharedPreferences "userBean" (JOBS.md §0, jobs 5, 7, 9). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionStoreTest {

    @Test
    public void savedUserComesBackAndLogOutClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        LoginSmsBean user = new LoginSmsBean();
        user.setUserid("1001");
        user.setAccesstoken("token-1");
        SPUtils.saveObj2SP(context, user, "userBean");

        LoginSmsBean restored = SPUtils.getObjFromSp(context, "userBean");
        assertEquals("1001", restored.getUserid());
        assertEquals("token-1", restored.getAccesstoken());

        SPUtils.saveObj2SP(context, null, "userBean");
        assertNull(SPUtils.getObjFromSp(context, "userBean"));
    }
}
