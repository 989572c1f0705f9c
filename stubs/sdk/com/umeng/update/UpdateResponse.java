// Stand-in for the Umeng update SDK: the update check's details (the stand-in never finds an update).
package com.umeng.update;

public class UpdateResponse {
}
