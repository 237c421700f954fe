/*
 * Shows a private message thread with one player, the Hero passed in, and sends new messages to
 * that player. While shown, the dialog is registered as a receiver on the game controller, and its
 * methods annotated "usermaillist" and "receivemail" handle those replies. The first builds the
 * adapter from the returned history; the second appends incoming messages from that player.
 * Sending posts a "sendmail" request and appends a local copy to the same adapter, so both
 * directions share one list, scrolled to the bottom after each change.
 */
package org.evdevel.ssfm.dialog;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.gui.EditView;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.adapter.SendMailAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.SendMail;
import org.evdevel.ssfm.utils.MinGanCi;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

public class SendMailDialog extends BaseUIDialog{
    /**
     * The other party: its id is the target of sent messages and the only sender receiveMail
     * accepts.
     */
    private Hero hero;
    private ListView listView;
    private EditView editView;
    /**
     * Stays null until userMailList runs; both sending and receiving check it.
     */
    private SendMailAdapter adapter;

    /**
     * Only the current screen gets the server's replies; the dialog gets them while it is shown.
     */
    @Override
    public Dialog show(Stage stage) {
        BaseGame.getIntance().controller.addReceiver(this);
        return super.show(stage);
    }

    @Override
    public void hide() {
        // Removal here pairs with the registration in show, so a closed dialog stops handling
        // replies.
        BaseGame.getIntance().controller.removeReceiver(this);
        super.hide();
    }

    @Override
    public void content() {
        setTitle(LoadHomeAssets.feigeFont);
        DivisionDrawable.DivisionDrawableStyle dds = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"),63,63,63,63),10,10);

        // The message panel is 800 by 330; the list inside it is 50 narrower and 80 shorter and
        // sits 40 up from the panel's bottom.
        DivisionDrawable mail = new DivisionDrawable(new NinePatch(PubAssets.chatRoomContentBackground),800,330,dds);
        NinePatch ninePatch = new NinePatch(LoadHomeAssets.noticeAdapterBackground, 20,20, 20,20);

        Division editdDivision = new Division(ninePatch);
        // The input row is 810 by 95 and drawn with 20-pixel nine-patch insets.
        editdDivision.setSize(810, 95);

        listView = new ListView(mail.getWidth() - 50,(mail.getHeight() - 80),10);
        listView.setScrollY(true);
        listView.setPosition(0, 40);
        mail.addActor(listView);

        Button sendButton = Button.make(LoadHomeAssets.chatRoomSendButton,LoadHomeAssets.sendFont);
        sendButton.addListener(new ClickListener_sound(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Text is trimmed, so a message of only spaces counts as empty.
                String text = editView.getText().trim();
                if(text != null && !"".equals(text)){
                    // Flagged text is cleared from the field and nothing is sent.
                    if(MinGanCi.isMinGan(text)){
                        editView.setText("");
                        BaseGame.getIntance().getListener().showToast("消息含有敏感词，已被屏蔽!");
                        System.out.println("消息含有敏感词，已被屏蔽!");
                    }else{
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("user_id_to", hero.getUser_id());//发消息目标用户的ID
                            obj.put("message", text);
                            BaseGame.getIntance().controller.send("sendmail", obj, false);
                            editView.setText("");

                            // The local copy uses the device's current time and the signed-in
                            // user's id as sender, not any value from the server.
                            SendMail sendMail = new SendMail();
                            sendMail.setMessage(text);
                            sendMail.setTime(new Timestamp(new Date().getTime()));
                            sendMail.setUser_id_from(Singleton.getIntance().getUserInfo().getUser_id());
                            sendMail.setUser_id_to(hero.getUser_id());
                            // Before the history has arrived, the message is still sent but not
                            // shown.
                            if (adapter != null)
                                adapter.addItem(sendMail);
                            // layout runs first so getMaxY includes the new row; scrolling to
                            // getMaxY then brings the newest message into view.
                            listView.getScrollPane().layout();
                            listView.getScrollPane().setScrollY( listView.getScrollPane().getMaxY());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }else{
                    BaseGame.getIntance().getListener().showToast("消息不能为空!");
                }
            }

        });
        editView =new EditView("",Assets.skin,BaseGame.getIntance().keyBoardInterface);
        editView.setStyle(EditViewStyleRe.getEditViewStyle(LoadHomeAssets.atlas_home.findRegion("127"),10,10,10,10));
        // The field takes the row's 810 width minus the send button and 30 pixels, and matches the
        // button's height.
        editView.setSize(810 - sendButton.getWidth() - 30,sendButton.getHeight());
        editdDivision.add(editView,true).padLeft(-3);
        editdDivision.add(sendButton).right().expand();

        // The input row and the message panel share the x offset computed from the panel's 800
        // width; the row sits at y 20 and the panel at y 120, just above the row's 95 height.
        editdDivision.setPosition((backgroud.getWidth()-mail.getWidth())/2,20);
        backgroud.addActor(editdDivision);
        mail.setPosition((backgroud.getWidth()-mail.getWidth())/2,120);
        backgroud.addActor(mail);
    }

    public SendMailDialog(Hero hero){
        this.hero = hero;


    }

    @Request("usermaillist")
    public void userMailList(@SrcParam JSONObject obj){
        try {
            JSONArray array = obj.getJSONArray("data");
            // Each history reply creates a new adapter, labelled with the hero's nickname, in
            // place of any earlier one.
            adapter = new SendMailAdapter(hero.getUser_nickname());
            // Tools.getObjectByList converts the "data" array into SendMail objects; any exception
            // here is only printed.
            List<SendMail> sendMails  = (List<SendMail>) Tools.getObjectByList(array, SendMail.class);
            adapter.setItems(sendMails);

            listView.setAdapter(adapter);
            // The list opens scrolled to the newest message.
            listView.getScrollPane().setScrollY(listView.getScrollPane().getMaxY());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Request("receivemail")
    public void receiveMail(@SrcParam JSONObject object){
        // Messages that arrive before the history are dropped, as are messages from anyone other
        // than hero.
        if(adapter != null){
            try {
                int user_id_from = object.getInt("user_id");
                if(user_id_from == hero.getUser_id()){
                    SendMail sendMail = new SendMail();
                    sendMail.setMessage(object.getString("message"));
                    // The timestamp is the local time of receipt, not a time sent by the server.
                    sendMail.setTime(new Timestamp(new Date().getTime()));
                    sendMail.setUser_id_from(object.getInt("user_id"));
                    sendMail.setUser_id_to(Singleton.getIntance().getUserInfo().getUser_id());
                    adapter.addItem(sendMail);
                    listView.getScrollPane().layout();
                    listView.getScrollPane().setScrollY(listView.getScrollPane().getMaxY());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
