// Stand-in for the push SDK com.umeng.message: the answer to a tag request.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
    }
}
