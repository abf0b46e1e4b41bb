/*
 * Declares the four reports a controller receives, one per kind: the SDK start, an account login,
 * entering the game, and a game-defined common event, each carried in its own info bean.
 */
package com.brivania.gamereport2.api;

import com.brivania.gamereport2.bean.FYGAccountLoginInfo;
import com.brivania.gamereport2.bean.FYGCommonEventInfo;
import com.brivania.gamereport2.bean.FYGEnterGameInfo;
import com.brivania.gamereport2.bean.FYStartInfo;

/**
 * The reports FYGameReport2 hands to its controller.
 */
public interface FYGControllerInterface {

	void start(FYStartInfo startInfo);

	void accountLogin(FYGAccountLoginInfo loginInfo);

	void enterGame(FYGEnterGameInfo enterGameInfo);

	void commonEvent(FYGCommonEventInfo info);
}
