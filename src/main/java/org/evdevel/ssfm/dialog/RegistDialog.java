/*
 * Builds a registration form in a nine-patch framed panel: fields for login name, nickname,
 * password and repeated password, a role picker stepped by two arrow images, and register and
 * cancel buttons. The arrow listeners move roleindex around PubAssets.roleImage with wrap-around
 * and call refresh, which swaps the portrait and copies the index into zhiyeIndex and the
 * profession label. The register button checks the fields in a fixed order and stops at the first
 * failure with a toast. When every check passes, it sends a "regist" request through GameManager's
 * controller, with zhiyeIndex as the profession. build must run before any click, since the
 * listeners use the fields it creates.
 */
package org.evdevel.ssfm.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadMenuAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.MinGanCi;
import org.evdevel.ssfm.utils.Tools;

public class RegistDialog extends BaseDialog{
    private Image roleImage, nextButton, backButton;
    /**
     * zhiyeIndex is the value sent as user_profession; refresh keeps it equal to roleindex.
     */
    private int zhiyeIndex;
    private EditView loginEV,nickNameEV,pwdEV,pwdReEV;
    private Label zhiyelabel;
    /**
     * Position in PubAssets.roleImage of the role on show; the arrow listeners keep it between 0
     * and length-1.
     */
    private int roleindex;
    /**
     * Login name and password of the last registration request, set just before it is sent and
     * kept static so they can be read without a dialog instance; nothing here clears them.
     */
    public static String tempLoginName;
    public static String temppassword;

    @Override
    public void build() {
        super.build();
        // Both indexes are reset on each build, so a rebuilt dialog starts on the first role,
        // matching the label set from Tools.profession[0] below.
        zhiyeIndex = 0;
        roleindex = 0;
        // The frame is a nine-patch of atlas region "21" with 63-pixel insets on all four sides.
        DivisionDrawable.DivisionDrawableStyle dds = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"), 63,63,63,63),10,10);

        DivisionDrawable dd = new DivisionDrawable(PubAssets.registBackground, dds );

        // div is sized to the drawable and added to it, so every row below is laid out inside the
        // framed area.
        Division div = new Division();
        div.setSize(dd.getWidth(), dd.getHeight());
        dd.addActor(div);

        Label titleLabel = new Label("用户注册",Assets.skin);
        titleLabel.setFontScale(1.5f);

        Division loginnameDiv = new Division();
        loginnameDiv.setWidth(dd.getWidth());
        Label loginnameLb = new Label("用户账号:",Assets.skin);
        loginEV = new EditView("",Assets.skin, GameManager.getIntance().keyBoardInterface);
        // All four fields share the same input frame style and a width of 220, so the label and
        // field rows line up.
        loginEV.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame,10,10,10,10));
        loginEV.setWidth(220);
        loginEV.setHint("请输入用户账号");
        loginnameDiv.add(loginnameLb,true);
        loginnameDiv.add(loginEV,true);

        Division nicknameDiv = new Division();
        nicknameDiv.setWidth(dd.getWidth());
        Label nicknameLb = new Label("用户昵称:",Assets.skin);
        nickNameEV = new EditView("",Assets.skin,GameManager.getIntance().keyBoardInterface);
        nickNameEV.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame,10,10,10,10));
        nickNameEV.setWidth(220);
        nickNameEV.setHint("请输入用户昵称");
        nicknameDiv.add(nicknameLb,true);
        nicknameDiv.add(nickNameEV,true);

        Division pwdDiv = new Division();
        pwdDiv.setWidth(dd.getWidth());
        Label pwdLb = new Label("用户密码:",Assets.skin);
        pwdEV =  new EditView("",Assets.skin,GameManager.getIntance().keyBoardInterface);
        pwdEV.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame,10,10,10,10));
        pwdEV.setWidth(220);
        pwdEV.setHint("请输入用户密码");
        //密码框要隐藏
        pwdEV.setPasswordCharacter('*');
        pwdEV.setPasswordMode(true);
        pwdDiv.add(pwdLb,true);
        pwdDiv.add(pwdEV,true);

        Division pwdReDiv = new Division();
        pwdReDiv.setWidth(dd.getWidth());
        Label pwdReLb = new Label("重复密码:",Assets.skin);
        pwdReEV = new EditView("",Assets.skin,GameManager.getIntance().keyBoardInterface);
        pwdReEV.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame,10,10,10,10));
        pwdReEV.setWidth(220);
        pwdReEV.setHint("请重复输入密码");
        // The repeat field is masked the same way as the password field.
        pwdReEV.setPasswordCharacter('*');
        pwdReEV.setPasswordMode(true);
        pwdReDiv.add(pwdReLb,true);
        pwdReDiv.add(pwdReEV,true);


        //角色选择
        Division selectDiv = new Division();
        selectDiv.setSize(dd.getWidth(), 40);
        Label selectlb = new Label("选择角色", Assets.skin);
        TextureRegion nextTextureRegion = new TextureRegion(LoadMenuAssets.nextButton_small);
        nextButton = new Image( nextTextureRegion);
        nextButton.addListener(new ClickListener_sound(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The origin is set to the centre before scaling, so a press enlarges the arrow to
                // 110% around its middle rather than its corner; touchUp restores scale 1 the same
                // way.
                nextButton.setOrigin(nextButton.getWidth()/2,nextButton.getHeight()/2);
                nextButton.setScale(1.1f);
                return super.touchDown(event, x, y, pointer, button);
            }
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                super.touchUp(event, x, y, pointer, button);
                nextButton.setOrigin(nextButton.getWidth()/2,nextButton.getHeight()/2);
                nextButton.setScale(1f);
            }
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Step forward with wrap-around: with 4 role images and roleindex 3, it becomes 4,
                // exceeds length-1 = 3, and resets to 0.
                roleindex ++;
                if(roleindex>(PubAssets.roleImage.length-1)){
                    roleindex = 0;
                }
                refresh();
            }
        });

        // The back arrow uses a copy of the same small button texture, flipped horizontally so it
        // points the other way.
        TextureRegion backTextureRegion = new TextureRegion(LoadMenuAssets.nextButton_small);
        backTextureRegion.flip(true, false);
        backButton = new Image(backTextureRegion);
        backButton.addListener(new ClickListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                backButton.setOrigin(backButton.getWidth()/2,backButton.getHeight()/2);
                backButton.setScale(1.1f);
                return super.touchDown(event, x, y, pointer, button);
            }
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                super.touchUp(event, x, y, pointer, button);
                backButton.setOrigin(backButton.getWidth()/2,backButton.getHeight()/2);
                backButton.setScale(1f);
            }
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Step backward with wrap-around: from 0 it becomes -1 and jumps to length-1, for
                // example 3 when there are 4 role images.
                roleindex --;
                if(roleindex < 0){
                    roleindex = PubAssets.roleImage.length-1;
                }
                refresh();
            }

        });
        // The first portrait comes from atlas region "201" rather than PubAssets.roleImage;
        // refresh replaces it with roleImage[roleindex] on the first arrow click.
        roleImage = new Image(PubAssets.atlas_public.findRegion("201"));

        // Width 30 with wrapping lets longer profession names break over several lines beside the
        // portrait.
        zhiyelabel = new  Label(Tools.profession[0], Assets.skin);
        zhiyelabel.setWidth(30);
        zhiyelabel.setWrap(true);

        // Row order is caption, back arrow, profession label, portrait, next arrow.
        selectDiv.add(selectlb,true).padRight(20f);
        selectDiv.add(backButton,true).padRight(15f);
        selectDiv.add(zhiyelabel,true);
        selectDiv.add(roleImage,true);
        selectDiv.add(nextButton,true).padLeft(30f);


        Button registButton = Button.make(PubAssets.click_button, LoadMenuAssets.registFont);
        registButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(Actor view) {
                // All four inputs are trimmed, so leading or trailing spaces never reach the
                // checks or the request; a password typed as "abc " is sent as "abc".
                String loginName = loginEV.getText().trim();
                String nickName = nickNameEV.getText().trim();
                String pwd = pwdEV.getText().trim();
                String pwdRe = pwdReEV.getText().trim();
                // Checks run in this order, and only the first failing one shows a toast: empty
                // login name, sensitive words, login pattern, empty nickname, sensitive words,
                // nickname pattern, empty password, empty repeat, mismatch.
                if(!"".equals(loginName) &&  loginName != null){
                  //登录名敏感字过滤
                    if(MinGanCi.isMinGan(loginName)){
                        loginEV.setText("");
                        BaseGame.getIntance().getListener().showToast("登录名不能含有敏感词,已被屏蔽!");
                    }else if(!loginName.matches("^\\w+$")){
                        BaseGame.getIntance().getListener().showToast("登录名只能为英文、数字或者下划线!");
                        System.out.println("登录名只能为英文、数字或者下划线!");
                    }else if(!"".equals(nickName) && nickName != null){
                        //用户昵称敏感字过滤
                        if(MinGanCi.isMinGan(nickName)){
                            nickNameEV.setText("");
                            BaseGame.getIntance().getListener().showToast("昵称不能含有敏感词,已被屏蔽!");
                        }else if(!nickName.matches("^[\\u4e00-\\u9fa5]{1,7}$|^[\\dA-Za-z_]{1,8}$")){
                            BaseGame.getIntance().getListener().showToast("昵称不能超过7个汉字或者8个英文、数字、下划线！");
                            System.out.println("昵称不能超过7个汉字或者8个英文、数字、下划线！");
                        }else if(!"".equals(pwd) && pwd != null){
                            if(!"".equals(pwdRe) && pwdRe != null){
                                // The comparison is exact and case-sensitive, made on the trimmed
                                // values.
                                if(!pwdRe.equals(pwd)){
                                    BaseGame.getIntance().getListener().showToast("两次密码不一致！");
                                    System.out.println("两次密码不一致！");
                                }else{
                                    //注册
                                    JSONObject obj;
                                    try {
                                        obj = new JSONObject();
                                        // user_profession carries zhiyeIndex, so the role on show
                                        // when Register is pressed is the one sent.
                                        obj.put("user_loginname", loginName);
                                        obj.put("user_nickname", nickName);
                                        obj.put("user_password", pwd);
                                        obj.put("user_profession", zhiyeIndex);
                                        obj.put("isquickRegist", false);
                                        // The credentials are stored before the request goes out,
                                        // so they hold the submitted values whatever reply comes
                                        // back.
                                        tempLoginName = loginName;
                                        temppassword = pwd;
                                        GameManager.getIntance().controller.send("regist", obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }else{
                                BaseGame.getIntance().getListener().showToast("重复密码不能为空!");
                                System.out.println("重复密码不能为空！");
                            }
                        }else{
                            BaseGame.getIntance().getListener().showToast("密码不能为空!");
                            System.out.println("密码不能为空！");
                        }
                    }else{
                        BaseGame.getIntance().getListener().showToast("昵称不能为空!");
                        System.out.println("昵称不能为空");
                    }

                }else{
                    BaseGame.getIntance().getListener().showToast("登录名不能为空!");
                    System.out.println("登录名不能为空");
                }

            }
        });
        Button cancelButton = Button.make(PubAssets.click_button, LoadMenuAssets.cancelFont);
        cancelButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(Actor view) {
                // Cancel only calls hide; nothing in this class clears the fields or the role
                // index.
                RegistDialog.this.hide();
            }
        });
        // Every row but the last spans two columns, because the last row holds the register and
        // cancel buttons side by side.
        div.add(titleLabel).colspan(2).top().row();
        div.add(loginnameDiv).colspan(2).padTop(5).row();
        div.add(nicknameDiv).colspan(2).padTop(5).row();
        div.add(pwdDiv).colspan(2).padTop(5).row();
        div.add(pwdReDiv).colspan(2).padTop(5).row();
        div.add(selectDiv).colspan(2).padTop(5).row().padTop(10);
        div.add(registButton).padRight(10);
        div.add(cancelButton).padLeft(10);
        add(dd);
    }

    /**
     * Tools.profession and PubAssets.roleImage are indexed with the same value, so
     * Tools.profession needs at least as many entries as PubAssets.roleImage; otherwise a later
     * role throws ArrayIndexOutOfBoundsException.
     */
    private void refresh() {
        roleImage.setDrawable(new TextureRegionDrawable(PubAssets.roleImage[roleindex]));
        zhiyeIndex = roleindex;
        zhiyelabel.setText(Tools.profession[zhiyeIndex]);

    }

}
