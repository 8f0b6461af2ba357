/*
 * A MIDlet that opens a web page in the device browser and then exits. On start it reads the
 * X-Disclaimer property and, if present, shows a confirmation alert with Accept and Decline
 * commands, using this class as the listener. Without a disclaimer it goes straight to
 * openBrowser. Accept opens the browser, which prefers the X-URL property over the default url,
 * calls platformRequest and ends the MIDlet. Decline just ends the MIDlet.
 */
package net.velvafen.j2me;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class ChangeRingtone extends MIDlet implements CommandListener {

	public ChangeRingtone() {

	}

	/**
	 * Default target when X-URL is absent; openBrowser overwrites it with that property when one
	 * is set.
	 */
	private String url = "http://shop.example/?am_src_prv=shop_icon&am_src_cmp=j2me&am_src_adv=app";

	// 声明命令
	private static final Command CMD_ACCEPT = new Command("Accept",
			Command.OK, 1);
	private static final Command CMD_DECLINE = new Command("Decline",
			Command.CANCEL, 1);

	private Display theDisplay;

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {

		// 获得免责声明
		String disclaimer = getAppProperty("X-Disclaimer");
		// 是否declaim免责声明
		if (disclaimer != null) {
			// 有免责声明，则申明之，等待accept
			// 创建新图象
			try {
				Image image = Image.createImage("/icon.png");
				// 创建声明
				Alert alert = new Alert("Disclaimer", disclaimer, image,
						AlertType.CONFIRMATION);
				// FOREVER keeps the alert up until the user picks a command.
				alert.setTimeout(Alert.FOREVER);
				// 添加接纳和拒绝命令
				alert.addCommand(CMD_ACCEPT);
				alert.addCommand(CMD_DECLINE);
				alert.setCommandListener(this);
				// 显示声明
				theDisplay = Display.getDisplay(this);
				theDisplay.setCurrent(alert);
			} catch (IOException e) {
				// If icon.png fails to load, no screen is set and openBrowser is not called.
				e.printStackTrace();
			}
		} else {
			// 没有disclaimer，直接打开浏览器
			openBrowser();
		}
	}

	private void openBrowser() throws MIDletStateChangeException {

		try {

			// 外部配置URL优先，如果没有再用默认url
			if(getAppProperty("X-URL")!=null){
				url = getAppProperty("X-URL");
			}

			platformRequest(url);
			destroyApp(true);
			notifyDestroyed();

		} catch (ConnectionNotFoundException ex) {

			ex.printStackTrace();

		}
		destroyApp(true);
		notifyDestroyed();
	}

	public void commandAction(Command cd, Displayable disp) {

		try {
			// Dispatches on command type, not identity: OK (Accept) opens the browser, while
			// CANCEL (Decline) or any other type ends the MIDlet.
			switch (cd.getCommandType()) {

			case Command.OK:

				openBrowser();

				break;

			default:

				destroyApp(true);
				notifyDestroyed();

				break;

			}
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}

	}

}
