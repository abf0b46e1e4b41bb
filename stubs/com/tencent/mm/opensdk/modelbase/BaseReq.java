// Stand-in for the WeChat open SDK: a request the WeChat app sends to the game.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
