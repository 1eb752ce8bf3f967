package com.norvenex.eleven;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alien=0x7f020000;
        public static final int bluetile2=0x7f020001;
        public static final int crate=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int jellyfish=0x7f020004;
        public static final int light=0x7f020005;
        public static final int red=0x7f020006;
        public static final int whitetile=0x7f020007;
    }
    public static final class id {
        public static final int buttonAndroidMarket=0x7f050010;
        public static final int buttonAndroidMarket2=0x7f050012;
        public static final int buttonAndroidMarketTwelve=0x7f050025;
        public static final int buttonAndroidMarketTwelve2=0x7f050027;
        public static final int buttonClear=0x7f050014;
        public static final int buttonResultFilter=0x7f050007;
        public static final int buttonResultNext100=0x7f05000e;
        public static final int buttonResultPrev100=0x7f05000c;
        public static final int buttonResultSortAverage=0x7f050008;
        public static final int buttonResultSortGames=0x7f05000a;
        public static final int buttonResultSortProd=0x7f050009;
        public static final int linearlayoutArticle=0x7f050000;
        public static final int linearlayoutDonate=0x7f05000f;
        public static final int linearlayoutHistory=0x7f050013;
        public static final int linearlayoutResultsApps=0x7f05001f;
        public static final int linearlayoutSelectFilter=0x7f050021;
        public static final int linearlayoutNorvenex=0x7f050023;
        public static final int listviewArticleList=0x7f050001;
        public static final int listviewHistory=0x7f050015;
        public static final int listviewSelectFilter=0x7f050022;
        public static final int listviewNorvenex=0x7f050024;
        public static final int panelChart=0x7f05000d;
        public static final int scrollerChart=0x7f05000b;
        public static final int textViewClockSpeed=0x7f050016;
        public static final int textViewDate=0x7f050002;
        public static final int textViewNew=0x7f050003;
        public static final int textViewScoreGLJellyFish=0x7f05001d;
        public static final int textViewScoreGLTunnel=0x7f05001b;
        public static final int textViewScoreGames=0x7f050018;
        public static final int textViewScoreMandelbrot=0x7f05001a;
        public static final int textViewScorePi=0x7f050019;
        public static final int textViewScoreProductivity=0x7f050017;
        public static final int textViewScoreString=0x7f05001c;
        public static final int textViewSummary=0x7f050005;
        public static final int textViewTitle=0x7f050004;
        public static final int textviewDonate2=0x7f050011;
        public static final int textviewResultsApps=0x7f050020;
        public static final int textviewTwelve=0x7f050026;
        public static final int tvPi=0x7f05001e;
        public static final int widget30=0x7f050006;
    }
    public static final class layout {
        public static final int article=0x7f030000;
        public static final int article_row=0x7f030001;
        public static final int chart=0x7f030002;
        public static final int donate=0x7f030003;
        public static final int history=0x7f030004;
        public static final int history2=0x7f030005;
        public static final int history2_row=0x7f030006;
        public static final int history_row=0x7f030007;
        public static final int main=0x7f030008;
        public static final int results_apps=0x7f030009;
        public static final int select_filter=0x7f03000a;
        public static final int norvenex=0x7f03000b;
        public static final int norvenex2012=0x7f03000c;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
