// Stand-in for UMeng push (com.umeng.message.entity.UMessage): a received push message.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public Map<String, String> extra = new HashMap<>();
}
