// Stand-in for the Umeng update SDK's UpdateResponse (the stand-in never has an update, so none is made).
package com.umeng.update;

public class UpdateResponse {
}
