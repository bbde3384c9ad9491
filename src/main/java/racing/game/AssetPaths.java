/*
 * Table of asset file paths, grouped into static String arrays by screen or object family, every
 * path relative and starting with BelaData/. Nothing here loads files; each array only supplies
 * names in a fixed order, and callers read the fields directly. Paths mix .png and .jpg, so the
 * extension is part of each name. Several bare file names recur in different folders, such as
 * shuzi_01.png under number/ and panel/, or b_start_a.png under tutorial/ and selectMoto/, so the
 * full path, not the file name, is what tells entries apart.
 */
package racing.game;

/**
 * Abstract with no abstract members and no instance state, so it cannot be instantiated directly
 * and is used only through its static fields.
 */
public abstract class AssetPaths {
    /**
     * 16 paths: 10 directly under BelaData and 6 under BelaData/number; black.jpg and white.jpg
     * are the only .jpg entries.
     */
    public static final String[] hudAssets = {
        "BelaData/black.jpg",
        "BelaData/Arial_Regular.png",
        "BelaData/enter_sansman.png",
        "BelaData/car_name.png",
        "BelaData/number/boost_num.png",
        "BelaData/number/score_num.png",
        "BelaData/number/shuzi_03.png",
        "BelaData/number/chart_rank_num.png",
        "BelaData/number/chart_score_num.png",
        "BelaData/number/shuzi_01.png",
        "BelaData/store_coin.png",
        "BelaData/white.jpg",
        "BelaData/slide_fg.png",
        "BelaData/store_price.png",
        "BelaData/slide_bg.png",
        "BelaData/Arial_Italic.png"
    };

    /**
     * 12 paths, all under BelaData/menus.
     */
    public static final String[] menuAssets = {
        "BelaData/menus/play_b.png",
        "BelaData/menus/cover_bg.jpg",
        "BelaData/menus/rate_press.png",
        "BelaData/menus/music_02.png",
        "BelaData/menus/share_press.png",
        "BelaData/menus/play_a.png",
        "BelaData/menus/share.png",
        "BelaData/menus/music_01.png",
        "BelaData/menus/rate.png",
        "BelaData/menus/loading_bg.jpg",
        "BelaData/menus/loading.png",
        "BelaData/menus/rotate.png"
    };

    /**
     * 35 .png paths under BelaData/panel; the 7 whose names include pause/ sit in the panel/pause
     * subfolder, while pause_a.png and pause_b.png sit in panel itself.
     */
    public static final String[] panelAssets = {
        "BelaData/panel/L7.png",
        "BelaData/panel/L3.png",
        "BelaData/panel/ha02.png",
        "BelaData/panel/boost.png",
        "BelaData/panel/L5.png",
        "BelaData/panel/pause_a.png",
        "BelaData/panel/biaopan_bg.png",
        "BelaData/panel/warning_64_32.png",
        "BelaData/panel/face_bg.png",
        "BelaData/panel/face_normal.png",
        "BelaData/panel/little_boosts.png",
        "BelaData/panel/ha01.png",
        "BelaData/panel/shuzi_03.png",
        "BelaData/panel/pause/resume_b.png",
        "BelaData/panel/pause/menu2_a.png",
        "BelaData/panel/pause/pause_bg.png",
        "BelaData/panel/pause/resume_a.png",
        "BelaData/panel/pause/menu2_b.png",
        "BelaData/panel/pause/retry_b.png",
        "BelaData/panel/pause/retry_a.png",
        "BelaData/panel/L2.png",
        "BelaData/panel/L6.png",
        "BelaData/panel/newhighscore.png",
        "BelaData/panel/scores.png",
        "BelaData/panel/ha03.png",
        "BelaData/panel/L4.png",
        "BelaData/panel/background.png",
        "BelaData/panel/face_panic.png",
        "BelaData/panel/L_light.png",
        "BelaData/panel/pause_b.png",
        "BelaData/panel/shuzi_01.png",
        "BelaData/panel/face_smile.png",
        "BelaData/panel/pointer.png",
        "BelaData/panel/boost_bg.png",
        "BelaData/panel/speeding_up.png"
    };

    /**
     * 6 .png paths under BelaData/gameover; btn_continue comes as both a _press and a _normal
     * image.
     */
    public static final String[] gameOverAssets = {
        "BelaData/gameover/gameover_bg.png",
        "BelaData/gameover/btn_continue_press.png",
        "BelaData/gameover/btn_continue_normal.png",
        "BelaData/gameover/gameovershuzi.png",
        "BelaData/gameover/btn_later.png",
        "BelaData/gameover/btn_rate.png"
    };

    /**
     * 10 .png paths under BelaData/tutorial; b_start_a and b_start_b share their file names with
     * selectMoto entries but are separate files in another folder.
     */
    public static final String[] tutorialAssets = {
        "BelaData/tutorial/b_start_a.png",
        "BelaData/tutorial/help_2.png",
        "BelaData/tutorial/help_3.png",
        "BelaData/tutorial/help_1_touch.png",
        "BelaData/tutorial/help_1.png",
        "BelaData/tutorial/phone_new.png",
        "BelaData/tutorial/b_start_b.png",
        "BelaData/tutorial/help3_bg.png",
        "BelaData/tutorial/line.png",
        "BelaData/tutorial/help_1_pointer.png"
    };

    /**
     * 26 .png paths under BelaData/selectMoto; the one .jpg from that folder is kept apart in
     * selectMotoBackgroundAssets at the end of the class.
     */
    public static final String[] selectMotoAssets = {
        "BelaData/selectMoto/boost_coin_bg.png",
        "BelaData/selectMoto/btn_boosts_press.png",
        "BelaData/selectMoto/1-2.png",
        "BelaData/selectMoto/bottom_blackbg.png",
        "BelaData/selectMoto/b_you.png",
        "BelaData/selectMoto/b_start_a.png",
        "BelaData/selectMoto/btn_unlock.png",
        "BelaData/selectMoto/value_bg.png",
        "BelaData/selectMoto/back_b.png",
        "BelaData/selectMoto/btn_recharge_press.png",
        "BelaData/selectMoto/btn_recharge_normal.png",
        "BelaData/selectMoto/3information_line.png",
        "BelaData/selectMoto/btn_boosts_normal.png",
        "BelaData/selectMoto/select.png",
        "BelaData/selectMoto/icon_crystal.png",
        "BelaData/selectMoto/b_start_hui.png",
        "BelaData/selectMoto/back_a.png",
        "BelaData/selectMoto/b_start_b.png",
        "BelaData/selectMoto/icon_tili_full.png",
        "BelaData/selectMoto/btn_yes.png",
        "BelaData/selectMoto/b_zuo.png",
        "BelaData/selectMoto/icon_tili_half.png",
        "BelaData/selectMoto/Bombboxbg.png",
        "BelaData/selectMoto/icon_tili_empty.png",
        "BelaData/selectMoto/btn_no.png",
        "BelaData/selectMoto/icon_coin.png"
    };

    /**
     * 12 .png paths under BelaData/store, with the buy and go buttons each given a _normal and a
     * _press image.
     */
    public static final String[] storeAssets = {
        "BelaData/store/btn_buy_normal.png",
        "BelaData/store/btn_go_normal.png",
        "BelaData/store/freecoins.png",
        "BelaData/store/Theboothbar.png",
        "BelaData/store/store_icon_tili.png",
        "BelaData/store/store_icon_moshi.png",
        "BelaData/store/tab_press.png",
        "BelaData/store/tab_normal.png",
        "BelaData/store/store_icon_coin.png",
        "BelaData/store/title_store.png",
        "BelaData/store/btn_go_press.png",
        "BelaData/store/btn_buy_press.png"
    };

    /**
     * 19 .png paths that sit directly in BelaData rather than a subfolder; the close, bigfb,
     * smallfb and blue buttons each come as a _normal and _press pair.
     */
    public static final String[] rankingAssets = {
        "BelaData/btn_close_normal.png",
        "BelaData/btn_close_press.png",
        "BelaData/btn_bigfb_normal.png",
        "BelaData/weeklychart_bg.png",
        "BelaData/title_wc.png",
        "BelaData/btn_smallfb_normal.png",
        "BelaData/rank_1.png",
        "BelaData/avator_guest.png",
        "BelaData/btnblue_press.png",
        "BelaData/btnfont_retry.png",
        "BelaData/rankingshuzi.png",
        "BelaData/btnblue_normal.png",
        "BelaData/promptloginfb.png",
        "BelaData/rank_2.png",
        "BelaData/bar.png",
        "BelaData/rank_3.png",
        "BelaData/btn_bigfb_press.png",
        "BelaData/btn_smallfb_press.png",
        "BelaData/btnfont_share.png"
    };

    /**
     * 45 paths directly under BelaData, the largest group here, mixing .jpg and .png files;
     * several names differ only by a suffix such as 1, 2 or -guodu, and each of those is its own
     * entry.
     */
    public static final String[] sceneryAssets = {
        "BelaData/dengxiang.jpg",
        "BelaData/shandi_shachehen.png",
        "BelaData/haishui.jpg",
        "BelaData/xiaozhen_dimian.jpg",
        "BelaData/xuedi_shachehen.png",
        "BelaData/songshulin.png",
        "BelaData/fengshugan.jpg",
        "BelaData/xiaozhen_lumian.jpg",
        "BelaData/diaoqiqo_xiugai.jpg",
        "BelaData/fengshutouying-shachehen.png",
        "BelaData/qiangzhuan.jpg",
        "BelaData/shandi1.jpg",
        "BelaData/yangguang.png",
        "BelaData/shandi_paodao.jpg",
        "BelaData/suidao_lumian.jpg",
        "BelaData/shandi_cao.png",
        "BelaData/xuedi.jpg",
        "BelaData/shamo.jpg",
        "BelaData/qita.jpg",
        "BelaData/songshu2.png",
        "BelaData/langan.png",
        "BelaData/fengshuye.png",
        "BelaData/shitou.jpg",
        "BelaData/diaoqiao_shidun.jpg",
        "BelaData/xiaozhen_touying.png",
        "BelaData/suidao_dizhuan.jpg",
        "BelaData/shukeng.jpg",
        "BelaData/suidao_dutou.jpg",
        "BelaData/suidao.jpg",
        "BelaData/diaoqiao.png",
        "BelaData/shamotouying-shachehen.png",
        "BelaData/shu.png",
        "BelaData/loufang_01.jpg",
        "BelaData/shamo_zhiwu.png",
        "BelaData/suidao_lumian-guodu.png",
        "BelaData/shandi_kushu.png",
        "BelaData/suidao_dutou2.jpg",
        "BelaData/songshu1.png",
        "BelaData/wa.jpg",
        "BelaData/shamo_paodao.jpg",
        "BelaData/st.jpg",
        "BelaData/diaoqiao_touying-shachehen.png",
        "BelaData/haishui_shang.png",
        "BelaData/xiaozhen_dizhuan.jpg",
        "BelaData/fengshu_dimian.jpg"
    };

    /**
     * 15 paths under BelaData/Cars, spelled with a capital C unlike most folders here; three are
     * .png and the other 12 are .jpg.
     */
    public static final String[] carAssets = {
        "BelaData/Cars/qicheyingzi.png",
        "BelaData/Cars/TAXI.jpg",
        "BelaData/Cars/sanxiangche_taxi.jpg",
        "BelaData/Cars/Pickup_qing.jpg",
        "BelaData/Cars/wood.jpg",
        "BelaData/Cars/sanxiangche_bai.jpg",
        "BelaData/Cars/suv_lv.jpg",
        "BelaData/Cars/suv_zi.jpg",
        "BelaData/Cars/suv_lan.jpg",
        "BelaData/Cars/chedeng_hong.png",
        "BelaData/Cars/Pickup_huang.jpg",
        "BelaData/Cars/sanxiangche_paochei.jpg",
        "BelaData/Cars/Pickup_cheng.jpg",
        "BelaData/Cars/weiyi.jpg",
        "BelaData/Cars/chedeng_huang.png"
    };

    /**
     * A single path, the only entry under BelaData/Man.
     */
    public static final String[] characterAssets = {
        "BelaData/Man/girl.jpg"
    };

    /**
     * 15 paths under BelaData/Motos: moto01 to moto06 are the only .jpg files, and the other 9 are
     * .png.
     */
    public static final String[] motoAssets = {
        "BelaData/Motos/zisehuoyan01.png",
        "BelaData/Motos/huoyan_02.png",
        "BelaData/Motos/moto_yingzi.png",
        "BelaData/Motos/lansehuoyan02.png",
        "BelaData/Motos/moto06.jpg",
        "BelaData/Motos/moto05.jpg",
        "BelaData/Motos/lansehuoyan01.png",
        "BelaData/Motos/moto03.jpg",
        "BelaData/Motos/moto04.jpg",
        "BelaData/Motos/zisehuoyan02.png",
        "BelaData/Motos/qiliu.png",
        "BelaData/Motos/moto01.jpg",
        "BelaData/Motos/huoyan_03.png",
        "BelaData/Motos/huoyan_01.png",
        "BelaData/Motos/moto02.jpg"
    };

    /**
     * A single .jpg path in the selectMoto folder, held apart from the 26 .png entries of
     * selectMotoAssets.
     */
    public static final String[] selectMotoBackgroundAssets = {
        "BelaData/selectMoto/xuanche_jianbian.jpg"
    };
}
