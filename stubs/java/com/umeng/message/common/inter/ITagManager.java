// Stand-in for UMeng push's tag result type (com.umeng.message.common.inter.ITagManager).
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}
