/*
 * Renders one configurable action button for a core object: an icon and a bold upper-case label
 * whose color, text and click behavior come from a CoreObjectInteractionOption and community
 * config. Callers build it with an Activity, then call updateParams, which stores the option and
 * object and runs onParamsUpdated to color the label and loading mask, choose text and icon, load
 * the tinted icon and install a click listener picked by the option's type. Relationship buttons
 * toggle state through RelationshipModel, keep the parsed server Relationship in
 * updatedRelationship and run onParamsUpdated again so the label follows the new state. Other
 * types open screens, show confirmation or input dialogs, or send requests whose callbacks report
 * back with toasts or a snackbar. The loading flag and the saved label text are shared between
 * loading() and the relationship listener so that taps are ignored while a request is pending.
 */
package gg.allabex.app.main.base.advancedfeed.button.interaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.Relationship;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.CoreObjectInteractionOption;
import gg.allabex.app.main.base.postfeed.CreatePostHeaderActivity;
import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.main.conversation.recipientselect.RecipientSelectActivity;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.profile.edit.ProfileEditActivity;
import gg.allabex.app.model.BlockModel;
import gg.allabex.app.model.ConversationLocalStorageModel;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.RelationshipModel;
import gg.allabex.app.model.WaveModel;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.imageparser.MyImageParserCallback;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.userinput.UserInputWrite;
import gg.allabex.app.view.LoadingMaskView;

import java.io.IOException;

/**
 * Child views come from inflating into this layout in init, so the injected fields can only be
 * used once the constructor has returned.
 */
public class CoreObjectInteractionView extends RelativeLayout {

    @InjectView(R.id.ll_container)
    LinearLayout ll_container;

    @InjectView(R.id.iv_icon)
    ImageView iv_icon;

    @InjectView(R.id.tv_text)
    TextView tv_text;

    @InjectView(R.id.lmv_main)
    LoadingMaskView lmv_main;

    /**
     * When non-null it replaces the configured overlay color in onParamsUpdated; only
     * modifyForPopup sets it and nothing clears it, so it holds for every later refresh.
     */
    String colorOverlayOverride = null;

    CoreObjectInteractionOption coreObjectInteractionOption;

    CoreObject coreObject;

    /**
     * True while a relationship request is pending; the relationship listener returns early while
     * it is set.
     */
    Boolean loading = false;

    /**
     * Label text saved by loading(true) and put back by loading(false).
     */
    String textToSetBackToAfterLoading = "";

    /**
     * Null until a relationship toggle's response has been parsed; after that
     * doesRelationshipExist relies on it rather than asking RelationshipModel.
     */
    Relationship updatedRelationship = null;

    /**
     * Keeps the Activity because the dialogs need it as their context and block/unblock may finish
     * it; init then builds the child views.
     */
    public CoreObjectInteractionView(Activity activity) {
        super(activity);
        this.activity = activity;

        init();
    }

    Activity activity;

    /**
     * Inflates with this view as parent so that ButterKnife.inject(this) finds the children;
     * setAllCaps applies to every text set later, including the loading text.
     */
    private void init() {
        inflate(getContext(), R.layout.misc_button_advanced_feed_interaction_view, this);
        ButterKnife.inject(this);

        Typeface boldTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
        tv_text.setTypeface(boldTypeface);
        tv_text.setAllCaps(true);

        MyMiscUtil.applyRippleEffect(ll_container);
    }



    /**
     * Turns the button into an overflow trigger with the caller's listener and no label; it needs
     * no updateParams, but a later onParamsUpdated would replace the listener.
     */
    public void updateAsMoreButton(View.OnClickListener onClickListener) {
        iv_icon.setImageResource(R.drawable.ic_more_horiz_white_24dp);
        tv_text.setVisibility(GONE);
        ll_container.setOnClickListener(onClickListener);
    }

    /**
     * Switches the overlay to the on-canvas palette color for popup use and redraws;
     * onParamsUpdated reads coreObjectInteractionOption, so updateParams must have been called
     * first.
     */
    public void modifyForPopup() {
        colorOverlayOverride = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);
        onParamsUpdated();
    }

    /**
     * Both fields are stored before redrawing because onParamsUpdated and the click listeners read
     * them from the fields.
     */
    public void updateParams(CoreObjectInteractionOption coreObjectInteractionOption, CoreObject coreObject) {
        setCoreObjectInteractionOption(coreObjectInteractionOption);
        setCoreObject(coreObject);

        onParamsUpdated();
    }

    /**
     * Rebuilds colors, text, icon and click listener from the current fields; it also runs again
     * after each successful relationship toggle.
     */
    protected void onParamsUpdated() {
        String colorOverlay = MyCommunityConfig.getString(R.string.core_cosmetic_core_interaction_options_color_overlay);

        // Precedence is the override first, then the config value, and the literal "default" maps
        // to the on-primary palette color; for example, with no override and config "default", the
        // on-primary color is used.
        if (colorOverlayOverride != null){
            colorOverlay = colorOverlayOverride;
        }

        if (colorOverlay.equals("default")) {
            colorOverlay = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // resolved value must be a valid color string.
        tv_text.setTextColor(Color.parseColor(colorOverlay));

        // The loading spinner takes the same color as the label and is placed in the center.
        lmv_main.updateProgressBarColor(Color.parseColor(colorOverlay));
        lmv_main.setLoadingPosition(LoadingMaskView.KEY_POSITION_CENTER);

        // Deal with whether or not a follow already exists
        String text = coreObjectInteractionOption.getText();
        String icon = coreObjectInteractionOption.getIcon();

        // Config values are read from the option's map and cast to String; rtId must be a decimal
        // integer string, otherwise parseInt throws NumberFormatException.
        if (coreObjectInteractionOption.getType().equals("relationship")) {
            int rtId = Integer.parseInt((String)coreObjectInteractionOption.getConfigValues().get("rtId"));

            // While the relationship exists, textIfRelationshipExists and iconIfRelationshipExists
            // replace the option's default text and icon; otherwise the defaults stay.
            if (doesRelationshipExist()) {
                text = (String) coreObjectInteractionOption.getConfigValues().get("textIfRelationshipExists");
                icon = (String) coreObjectInteractionOption.getConfigValues().get("iconIfRelationshipExists");
            }
        }

        tv_text.setText(text);

        if (colorOverlay.isEmpty()) {
            MyImageParser.urlToImageView(icon, iv_icon);
        } else {
            // Copied into a final local because colorOverlay is reassigned above, and the
            // anonymous callback can only capture effectively final variables.
            final String finalColorOverlay = colorOverlay;
            // The callback handles both bundled drawables and downloaded bitmaps; on failure it
            // loads the community's loading-failed icon and does not use the fallbackDrawable
            // argument.
            MyImageParser.urlToImageCallback(icon, iv_icon, new MyImageParserCallback() {
                @Override
                public void onImageLoadedLocally(int drawableId) {
                    Drawable d = getResources().getDrawable(drawableId);
                    MyMiscUtil.getDrawableWithTint(d, Color.parseColor(finalColorOverlay));

                    iv_icon.setImageDrawable(d);
                }

                @Override
                public void onImageLoadedRemotely(Bitmap bitmap) {
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    MyMiscUtil.getDrawableWithTint(d, Color.parseColor(finalColorOverlay));

                    iv_icon.setImageDrawable(d);
                }

                @Override
                public void onImageLoadingFailed(Drawable fallbackDrawable) {
                    MyImageParser.urlToImageView(MyCommunityConfig.getString(R.string.core_cosmetic_general_loading_failed_icon), iv_icon);
                }
            });
        }

        // The listener is rebuilt on every call so it matches the option stored at that moment.
        ll_container.setOnClickListener(getOnClickListenerForInteractionOption(coreObjectInteractionOption));

    }

    /**
     * A second loading(true) before loading(false) would save the loading text itself as the text
     * to restore, which is why the relationship listener ignores taps while loading is true.
     */
    public void loading(Boolean loading) {
        this.loading = loading;

        if (loading) {
            textToSetBackToAfterLoading = tv_text.getText().toString();
            tv_text.setText("Loading...");
            iv_icon.setVisibility(GONE);
        } else {
            tv_text.setText(textToSetBackToAfterLoading);
            iv_icon.setVisibility(VISIBLE);
        }
    }

    /**
     * With updatedRelationship null, the answer comes from RelationshipModel for the option's
     * rtId, the "to" argument and this core object. After a toggle, relationshipActive 1 gives
     * true and any other value gives false.
     */
    public Boolean doesRelationshipExist() {
        if (updatedRelationship == null) {
            return RelationshipModel.doesRelationshipExist(Integer.parseInt((String) coreObjectInteractionOption.getConfigValues().get("rtId")), "to", getCoreObject());
        } else {
            return updatedRelationship.getRelationshipActive() == 1 ? true : false;
        }
    }

    /**
     * Picks behavior from the option's type string and every case returns its own listener. A
     * String switch throws NullPointerException on a null type, and unknown types get a listener
     * that only shows a toast.
     */
    public View.OnClickListener getOnClickListenerForInteractionOption(CoreObjectInteractionOption coreObjectInteractionOption) {
        final String type = coreObjectInteractionOption.getType();
        switch(type) {
            case ("relationship"):

                // rtId is parsed once, when the listener is built, not on each click.
                final int rtId = Integer.parseInt((String) coreObjectInteractionOption.getConfigValues().get("rtId"));

                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loading) {
                            return;
                        }

                        // Sends the opposite of the current state: an existing relationship sends
                        // 0 and a missing one sends 1.
                        int activeState = (!doesRelationshipExist()) ? 1 : 0;

                        loading(true);

                        // The relationship is created or edited from the current user's core id to
                        // this object's core id.
                        RelationshipModel.createOrEditRelationship(rtId, MyMemory.getCurrentCoreId(), getCoreObject().getCoreId(), activeState, new MyRequestCallback() {
                            @Override
                            public void onFailure(MyResponse response, IOException e) {
                                MyLog.quickLog("Failed");
                                // On failure only the label is restored; updatedRelationship and
                                // the displayed state stay as they were.
                                loading(false);
                            }

                            @Override
                            public void onSuccess(MyResponse response, String jsonString) {
                                MyJSONParse.asyncParse(jsonString, Relationship.class, new MyAdvancedJSONParseCallback() {
                                    @Override
                                    public void onParseFinished(Object object) {
                                        // loading(false) must run before onParamsUpdated: it
                                        // restores the label from before the tap, which
                                        // onParamsUpdated then replaces with the text for the new
                                        // state. The reverse order would leave the old label
                                        // showing.
                                        loading(false);
                                        updatedRelationship = (Relationship)object;
                                        onParamsUpdated();
                                    }

                                    @Override
                                    public void onParseFailed(Exception e) {
                                        MyLog.quickLog("Failed with exception: " + e.toString());
                                        loading(false);
                                    }
                                });
                            }
                        });
                    }
                };
            case ("post"):

                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this object's core id as the coreId extra of the post-creation
                        // screen.
                        Intent createPostHeaderActivityIntent = new Intent(getContext(), CreatePostHeaderActivity.class);
                        createPostHeaderActivityIntent.putExtra("coreId", coreObject.getCoreId());
                        getContext().startActivity(createPostHeaderActivityIntent);
                    }
                };

            case ("conversation"):

                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Looks up a locally stored conversation keyed by this object's core id;
                        // if there is none, recipient selection opens with this object instead.
                        Conversation conversation = ConversationLocalStorageModel.getConversationWithUserId(coreObject.getCoreId(), (BaseApplication)activity.getApplication());

                        if (conversation != null) {
                            ConversationActivity.openForConversation(conversation);
                        } else {
                            RecipientSelectActivity.openWithUser(coreObject);
                        }

                    }
                };

            case ("report"):

                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Collects a free-text reason; submitting it files a report for this
                        // object's core id and shows a toast, and nothing is sent unless the input
                        // callback fires.
                        new MaterialDialog.Builder(activity)
                                .title("举报此用户")
                                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE)
                                .widgetColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent))
                                .positiveText("举报此用户")
                                .positiveColor(Color.RED)
                                .input("举报的原因", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        UserInputWrite.reportPost(coreObject.getCoreId(), input.toString());
                                        MyLog.quickToast("举报此用户");
                                    }
                                }).show();

                    }
                };

            case ("edit_profile"):

                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores the bound object and opens profile editing for the current user.
                        ProfileEditActivity.openForCurrentUser();
                    }
                };

            case ("nudge"):

                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends a wave to this object's core id; on failure only a toast is shown.
                        WaveModel.wave(coreObject.getCoreId(), new MyRequestCallback() {
                            @Override
                            public void onFailure(MyResponse response, IOException e) {
                                MyLog.quickToast("Failed to send wave.");
                            }

                            @Override
                            public void onSuccess(MyResponse response, String jsonString) {
                                // The flag is set before parsing, so it is raised even when the
                                // response cannot be parsed.
                                MyMemory.setForceRefreshConversationsFromServer(true);

                                MyJSONParse.asyncParse(jsonString, Conversation.class, new MyAdvancedJSONParseCallback() {
                                    @Override
                                    public void onParseFinished(final Object object) {
                                        // The snackbar is anchored on this view; its action opens
                                        // the conversation parsed from the wave response.
                                        Snackbar snackbar = Snackbar.make(CoreObjectInteractionView.this, "Wave sent", Snackbar.LENGTH_LONG);
                                        snackbar.setActionTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent));
                                        snackbar.setAction("Open Conversation", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Conversation conversation = (Conversation)object;
                                                ConversationActivity.openForConversation(conversation);
                                            }
                                        });
                                        snackbar.show();
                                    }

                                    @Override
                                    public void onParseFailed(Exception e) {
                                        // A parse failure still reports success because the wave
                                        // request itself succeeded; only the open-conversation
                                        // action is lost.
                                        MyLog.quickToast("Wave sent");
                                    }
                                });

                            }
                        });


                    }
                };

            case ("block"):

                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Asks for confirmation with community-configured text; only the positive
                        // button calls BlockModel, and the negative button just closes the dialog.
                        new MaterialDialog.Builder(activity)
                                .title("块")
                                .content(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_general_block_dialog_text))
                                .positiveText("块")
                                .positiveColor(Color.RED)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        BlockModel.block(coreObject.getCoreId(), new MyRequestCallback() {
                                            @Override
                                            public void onFailure(MyResponse response, IOException e) {
                                                MyLog.quickToast("Something went wrong.");
                                            }

                                            @Override
                                            public void onSuccess(MyResponse response, String jsonString) {
                                                MyLog.quickToast("用户成功阻止");

                                                // The activity is finished only when it is a
                                                // CoreObjectActivity; anywhere else the view stays
                                                // and this button is not redrawn.
                                                if (activity instanceof CoreObjectActivity) {
                                                    // Leave this view
                                                    activity.finish();
                                                }
                                            }
                                        });
                                    }
                                }).negativeText("取消").show();

                    }
                };

            case ("unblock"):

                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Follows the same flow as block: a confirmation dialog, then
                        // BlockModel.unblock, a toast, and on success finishing the host if it is
                        // a CoreObjectActivity.
                        new MaterialDialog.Builder(activity)
                                .title("取消阻止用户")
                                .content(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_general_unblock_dialog_text))
                                .positiveText("取消阻止用户")
                                .positiveColor(Color.RED)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        BlockModel.unblock(coreObject.getCoreId(), new MyRequestCallback() {
                                            @Override
                                            public void onFailure(MyResponse response, IOException e) {
                                                MyLog.quickToast("Something went wrong.");
                                            }

                                            @Override
                                            public void onSuccess(MyResponse response, String jsonString) {
                                                MyLog.quickToast("用户已成功解除阻止");

                                                if (activity instanceof CoreObjectActivity) {
                                                    // Leave this view
                                                    activity.finish();
                                                }
                                            }
                                        });
                                    }
                                }).negativeText("取消").show();

                    }
                };
            default:
                // Fallback for any type not listed above; a click only shows a toast naming the
                // type.
                return new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MyLog.quickToast("Unspecified interaction option clicked. Type: " + type);
                    }
                };
        }
    }

    public CoreObjectInteractionOption getCoreObjectInteractionOption() {
        return coreObjectInteractionOption;
    }

    /**
     * Setting the field does not redraw; updateParams stores it and refreshes the view.
     */
    public void setCoreObjectInteractionOption(CoreObjectInteractionOption coreObjectInteractionOption) {
        this.coreObjectInteractionOption = coreObjectInteractionOption;
    }

    public CoreObject getCoreObject() {
        return coreObject;
    }

    /**
     * Listeners read coreObject when clicked, so a new value here takes effect on the next click
     * even without a redraw.
     */
    public void setCoreObject(CoreObject coreObject) {
        this.coreObject = coreObject;
    }
}
