package com.talridex.aeshared;

/**
 * Resource ids.
 */
public final class DrawableIds {
    /**
     * Ids within a group are not contiguous; for example resIdJ and resIdK are far apart. Never
     * derive one id from another by adding an offset, and never loop over a group by arithmetic.
     * Always name the constant.
     */
    public static final int resIdA = 2131230888;
    public static final int resIdB = 2131230889;
    public static final int resIdC = 2131230890;
    public static final int resIdD = 2131230891;
    public static final int resIdE = 2131230892;
    public static final int resIdF = 2131230893;
    public static final int resIdG = 2131230894;
    public static final int resIdH = 2131230895;
    public static final int resIdI = 2131230896;
    public static final int resIdJ = 2131230897;
    public static final int resIdK = 2131230918;
    public static final int resIdL = 2131230919;
    public static final int resIdM = 2131230920;
    public static final int resIdN = 2131230921;
    public static final int resIdO = 2131230922;
    public static final int resIdP = 2131230923;
    public static final int resIdQ = 2131230924;
    public static final int resIdR = 2131230925;
    public static final int resIdS = 2131230926;
    public static final int resIdT = 2131230927;
    public static final int resIdU = 2131230928;
    public static final int resIdV = 2131230929;
    public static final int resIdW = 2131230930;
    public static final int resIdX = 2131230937;
    public static final int resIdY = 2131230938;
    public static final int resIdZ = 2131230939;

    /**
     * The lower-case group sits below the upper-case group numerically, so ordering by value does
     * not follow the declaration order.
     */
    public static final int resIdLowerA = 2131230805;
    public static final int resIdLowerB = 2131230806;
    public static final int resIdLowerC = 2131230807;
    public static final int resIdLowerD = 2131230817;
    public static final int resIdLowerE = 2131230818;
    public static final int resIdLowerF = 2131230819;
    public static final int resIdLowerG = 2131230853;
    public static final int resIdLowerH = 2131230854;
    public static final int resIdLowerI = 2131230859;
    public static final int resIdLowerJ = 2131230861;
    public static final int resIdLowerK = 2131230862;
    public static final int resIdLowerL = 2131230863;
    public static final int resIdLowerM = 2131230864;
    public static final int resIdLowerN = 2131230865;
    public static final int resIdLowerO = 2131230876;
    public static final int resIdLowerP = 2131230877;
    public static final int resIdLowerQ = 2131230878;
    public static final int resIdLowerR = 2131230879;
    public static final int resIdLowerS = 2131230880;
    public static final int resIdLowerT = 2131230881;
    public static final int resIdLowerU = 2131230882;
    public static final int resIdLowerV = 2131230883;
    public static final int resIdLowerW = 2131230884;
    public static final int resIdLowerX = 2131230885;
    public static final int resIdLowerY = 2131230886;
    public static final int resIdLowerZ = 2131230887;

    /**
     * The groups with digit suffixes follow the same rule: each constant is independent, and gaps
     * appear inside a group as well as between groups.
     */
    public static final int resIdA0 = 2131230997;
    public static final int resIdB0 = 2131230998;
    public static final int resIdC0 = 2131230999;
    public static final int resIdD0 = 2131231000;
    public static final int resIdE0 = 2131231001;
    public static final int resIdF0 = 2131231002;
    public static final int resIdG0 = 2131231003;
    public static final int resIdH0 = 2131231004;
    public static final int resIdI0 = 2131231005;
    public static final int resIdJ0 = 2131231006;
    public static final int resIdK0 = 2131231007;
    public static final int resIdL0 = 2131231008;
    public static final int resIdM0 = 2131231009;
    public static final int resIdN0 = 2131231010;
    public static final int resIdO0 = 2131231011;
    public static final int resIdP0 = 2131231012;
    public static final int resIdQ0 = 2131231013;
    public static final int resIdR0 = 2131231014;
    public static final int resIdS0 = 2131231015;
    public static final int resIdT0 = 2131231016;
    public static final int resIdU0 = 2131231017;
    public static final int resIdV0 = 2131231018;
    public static final int resIdW0 = 2131231019;
    public static final int resIdX0 = 2131231020;
    public static final int resIdY0 = 2131231021;
    public static final int resIdZ0 = 2131231022;

    public static final int resIdLowerA0 = 2131230940;
    public static final int resIdLowerB0 = 2131230941;
    public static final int resIdLowerC0 = 2131230942;
    public static final int resIdLowerD0 = 2131230943;
    public static final int resIdLowerE0 = 2131230944;
    public static final int resIdLowerF0 = 2131230945;
    public static final int resIdLowerG0 = 2131230950;
    public static final int resIdLowerH0 = 2131230951;
    public static final int resIdLowerI0 = 2131230954;
    public static final int resIdLowerJ0 = 2131230957;
    public static final int resIdLowerK0 = 2131230961;
    public static final int resIdLowerL0 = 2131230964;
    public static final int resIdLowerM0 = 2131230972;
    public static final int resIdLowerN0 = 2131230984;
    public static final int resIdLowerO0 = 2131230985;
    public static final int resIdLowerP0 = 2131230986;
    public static final int resIdLowerQ0 = 2131230987;
    public static final int resIdLowerR0 = 2131230988;
    public static final int resIdLowerS0 = 2131230989;
    public static final int resIdLowerT0 = 2131230990;
    public static final int resIdLowerU0 = 2131230991;
    public static final int resIdLowerV0 = 2131230992;
    public static final int resIdLowerW0 = 2131230993;
    public static final int resIdLowerX0 = 2131230994;
    public static final int resIdLowerY0 = 2131230995;
    public static final int resIdLowerZ0 = 2131230996;

    public static final int resIdA1 = 2131231062;
    public static final int resIdB1 = 2131231065;
    public static final int resIdC1 = 2131231066;
    public static final int resIdD1 = 2131231067;
    public static final int resIdE1 = 2131231078;
    public static final int resIdF1 = 2131231092;
    public static final int resIdG1 = 2131231095;
    public static final int resIdH1 = 2131231096;
    public static final int resIdI1 = 2131231098;
    public static final int resIdJ1 = 2131231102;
    public static final int resIdK1 = 2131231103;
    public static final int resIdL1 = 2131231107;
    public static final int resIdM1 = 2131231165;
    public static final int resIdN1 = 2131231166;
    public static final int resIdO1 = 2131231167;
    public static final int resIdP1 = 2131231168;
    public static final int resIdQ1 = 2131231169;
    public static final int resIdR1 = 2131231170;
    public static final int resIdS1 = 2131231171;
    public static final int resIdT1 = 2131231172;
    public static final int resIdU1 = 2131231173;
    public static final int resIdV1 = 2131231174;
    public static final int resIdW1 = 2131231175;
    public static final int resIdX1 = 2131231176;
    public static final int resIdY1 = 2131231177;
    public static final int resIdZ1 = 2131231178;

    public static final int resIdLowerA1 = 2131231025;
    public static final int resIdLowerB1 = 2131231026;
    public static final int resIdLowerC1 = 2131231029;
    public static final int resIdLowerD1 = 2131231030;
    public static final int resIdLowerE1 = 2131231035;
    public static final int resIdLowerF1 = 2131231036;
    public static final int resIdLowerG1 = 2131231037;
    public static final int resIdLowerH1 = 2131231038;
    public static final int resIdLowerI1 = 2131231039;
    public static final int resIdLowerJ1 = 2131231043;
    public static final int resIdLowerK1 = 2131231044;
    public static final int resIdLowerL1 = 2131231045;
    public static final int resIdLowerM1 = 2131231046;
    public static final int resIdLowerN1 = 2131231047;
    public static final int resIdLowerO1 = 2131231048;
    public static final int resIdLowerP1 = 2131231049;
    public static final int resIdLowerQ1 = 2131231050;
    public static final int resIdLowerR1 = 2131231051;
    public static final int resIdLowerS1 = 2131231052;
    public static final int resIdLowerT1 = 2131231053;
    public static final int resIdLowerU1 = 2131231054;
    public static final int resIdLowerV1 = 2131231055;
    public static final int resIdLowerW1 = 2131231056;
    public static final int resIdLowerX1 = 2131231057;
    public static final int resIdLowerY1 = 2131231058;
    public static final int resIdLowerZ1 = 2131231061;

    /**
     * This group stops at L while its lower-case partner runs to Z, so code must not assume every
     * letter exists in every group.
     */
    public static final int resIdA2 = 2131231221;
    public static final int resIdB2 = 2131231224;
    public static final int resIdC2 = 2131231225;
    public static final int resIdD2 = 2131231230;
    public static final int resIdE2 = 2131231231;
    public static final int resIdF2 = 2131231234;
    public static final int resIdG2 = 2131231235;
    public static final int resIdH2 = 2131231238;
    public static final int resIdI2 = 2131231239;
    public static final int resIdJ2 = 2131231244;
    public static final int resIdK2 = 2131231320;
    public static final int resIdL2 = 2131231321;

    public static final int resIdLowerA2 = 2131231179;
    public static final int resIdLowerB2 = 2131231180;
    public static final int resIdLowerC2 = 2131231181;
    public static final int resIdLowerD2 = 2131231182;
    public static final int resIdLowerE2 = 2131231183;
    public static final int resIdLowerF2 = 2131231184;
    public static final int resIdLowerG2 = 2131231185;
    public static final int resIdLowerH2 = 2131231186;
    public static final int resIdLowerI2 = 2131231187;
    public static final int resIdLowerJ2 = 2131231188;
    public static final int resIdLowerK2 = 2131231189;
    public static final int resIdLowerL2 = 2131231190;
    public static final int resIdLowerM2 = 2131231193;
    public static final int resIdLowerN2 = 2131231199;
    public static final int resIdLowerO2 = 2131231200;
    public static final int resIdLowerP2 = 2131231201;
    public static final int resIdLowerQ2 = 2131231202;
    public static final int resIdLowerR2 = 2131231203;
    public static final int resIdLowerS2 = 2131231204;
    public static final int resIdLowerT2 = 2131231205;
    public static final int resIdLowerU2 = 2131231206;
    public static final int resIdLowerV2 = 2131231215;
    public static final int resIdLowerW2 = 2131231216;
    public static final int resIdLowerX2 = 2131231217;
    public static final int resIdLowerY2 = 2131231218;
    public static final int resIdLowerZ2 = 2131231220;
}
