// Stand-in for the Umeng update SDK, written for this app: an update's details (there never is one).
package com.umeng.update;

public class UpdateResponse {
}
