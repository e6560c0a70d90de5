package de.dralenex.smurfs;

public final class R {
    public static final class anim {
        public static final int slide_in_bottom=0x7f040000;
        public static final int slide_in_left=0x7f040001;
        public static final int slide_out_bottom=0x7f040002;
        public static final int slide_out_left=0x7f040003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int accept=0x7f020000;
        public static final int ba=0x7f020001;
        public static final int back=0x7f020002;
        public static final int back_button_background=0x7f020003;
        public static final int bg_controls=0x7f020004;
        public static final int bg_label=0x7f020005;
        public static final int branding=0x7f020006;
        public static final int btn_cam=0x7f020007;
        public static final int btn_close=0x7f020008;
        public static final int btn_close_help=0x7f020009;
        public static final int btn_switch_cam=0x7f02000a;
        public static final int bubble=0x7f02000b;
        public static final int button_custom=0x7f02000c;
        public static final int button_help=0x7f02000d;
        public static final int button_save=0x7f02000e;
        public static final int button_share=0x7f02000f;
        public static final int claim=0x7f020010;
        public static final int close_blue=0x7f020011;
        public static final int close_grey=0x7f020012;
        public static final int default_headline=0x7f020013;
        public static final int help_background=0x7f020014;
        public static final int help_mask=0x7f020015;
        public static final int ic_launcher_smurfs=0x7f020016;
        public static final int new_ribbon=0x7f020017;
        public static final int new_ribbon_big=0x7f020018;
        public static final int p13729=0x7f020019;
        public static final int schleich_logo_in_box=0x7f02001a;
        public static final int select_bg=0x7f02001b;
        public static final int select_gift=0x7f02001c;
        public static final int select_movie=0x7f02001d;
        public static final int select_pirates=0x7f02001e;
        public static final int smurfs=0x7f02001f;
        public static final int visual=0x7f020020;
    }
    public static final class id {
        public static final int acceptButton=0x7f080024;
        public static final int acceptButtonLabel=0x7f080026;
        public static final int acceptNote=0x7f080027;
        public static final int appVersionLabel=0x7f08001f;
        public static final int appVersionLabel2=0x7f080028;
        public static final int backButton=0x7f080015;
        public static final int backButtonBackground=0x7f080016;
        public static final int branding1=0x7f08001e;
        public static final int branding2=0x7f080025;
        public static final int button1=0x7f08002d;
        public static final int buttonHelp=0x7f080012;
        public static final int buttonHelpLabel=0x7f080013;
        public static final int buttonSave=0x7f080010;
        public static final int buttonSaveLabel=0x7f080011;
        public static final int buttonShare=0x7f08000e;
        public static final int buttonShareLabel=0x7f08000f;
        public static final int cameraButton=0x7f08000d;
        public static final int cameraPreview=0x7f080006;
        public static final int closeButton=0x7f080003;
        public static final int composerView=0x7f080004;
        public static final int controlsBackground=0x7f08000b;
        public static final int controlsWrapper=0x7f08000c;
        public static final int default_headline=0x7f080022;
        public static final int headline=0x7f08001d;
        public static final int helpBackground=0x7f080001;
        public static final int helpButton=0x7f080017;
        public static final int helpMask=0x7f080000;
        public static final int helpWebView=0x7f080002;
        public static final int imageViewNewRibbon=0x7f08002f;
        public static final int imageViewPreview=0x7f08002e;
        public static final int imageViewSeries=0x7f080030;
        public static final int itemLabel=0x7f080019;
        public static final int itemLabelBackground=0x7f080018;
        public static final int legalButton=0x7f080023;
        public static final int legalScreen=0x7f080021;
        public static final int menu_settings=0x7f080032;
        public static final int photoSortView=0x7f080007;
        public static final int previewListHorizontal=0x7f08000a;
        public static final int previewListViewHorizontal=0x7f080014;
        public static final int progressBar1=0x7f080020;
        public static final int resultPreview=0x7f080009;
        public static final int selectSeriesScreen=0x7f080029;
        public static final int sizeChangeButton=0x7f080008;
        public static final int smurf1Button=0x7f08002a;
        public static final int smurf2Button=0x7f08002b;
        public static final int smurf3Button=0x7f08002c;
        public static final int splashScreen=0x7f08001b;
        public static final int switch_cam=0x7f080033;
        public static final int titleFieldSeries=0x7f080031;
        public static final int viewFlipper1=0x7f08001a;
        public static final int viewFlipperPreview=0x7f080005;
        public static final int visual1=0x7f08001c;
    }
    public static final class layout {
        public static final int activity_app_promo=0x7f030000;
        public static final int activity_composer=0x7f030001;
        public static final int activity_help=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_photo_composer=0x7f030004;
        public static final int preview_list_item=0x7f030005;
        public static final int series_list_item=0x7f030006;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
        public static final int camera_menu=0x7f070001;
    }
    public static final class string {
        public static final int AcceptMessage=0x7f05000b;
        public static final int AcceptNote=0x7f05000d;
        public static final int AcceptSubheader=0x7f05000a;
        public static final int AcceptUrl=0x7f05000c;
        public static final int ButtonAcceptLabel=0x7f050009;
        public static final int ButtonCloseLabel=0x7f050008;
        public static final int ButtonHelpLabel=0x7f050007;
        public static final int ButtonSaveLabel=0x7f050006;
        public static final int ButtonShareLabel=0x7f050005;
        public static final int Capturing=0x7f050012;
        public static final int Opening=0x7f050014;
        public static final int SaveImageCancelButtonTitle=0x7f050018;
        public static final int SaveImageMessage=0x7f050016;
        public static final int SaveImageOKButtonTitle=0x7f050017;
        public static final int SaveImageTitle=0x7f050015;
        public static final int Saving=0x7f050013;
        public static final int SelectPlayworld=0x7f05000e;
        public static final int SelectSizeOkWarningButtonLabel=0x7f050011;
        public static final int SelectSizeTitle=0x7f05000f;
        public static final int SelectSizeWarning=0x7f050010;
        public static final int ShareImageTitle=0x7f050019;
        public static final int app_name=0x7f050000;
        public static final int closeButtonLabel=0x7f05001a;
        public static final int menu_settings=0x7f050001;
        public static final int title_activity_app_promo=0x7f05001b;
        public static final int title_activity_help=0x7f050004;
        public static final int title_activity_main=0x7f050002;
        public static final int title_camera_surface_view=0x7f050003;
    }
    public static final class style {
        public static final int AppThemeSmurfs=0x7f060000;
    }
}
