package com.brinovo.android.backspin.api;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}
  }

  public static final class attr {
    public static final int a=0x7f0300fc;
    public static final int b=0x7f030114;
    public static final int c=0x7f030116;
    private attr() {}
  }

  public static final class bool {
    private bool() {}
  }

  public static final class color {
    private color() {}
  }

  public static final class dimen {
    private dimen() {}
  }

  public static final class drawable {
    public static final int a=0x7f0707d4;
    public static final int b=0x7f0707d7;
    public static final int c=0x7f0707e2;
    public static final int d=0x7f0707e3;
    private drawable() {}
  }

  public static final class id {
    private id() {}
  }

  public static final class integer {
    private integer() {}
  }

  public static final class layout {
    private layout() {}
  }

  public static final class string {
    public static final int A=0x7f1202ed;public static final int A0=0x7f120322;public static final int A1=0x7f120359;
    public static final int B=0x7f1202ee;public static final int B0=0x7f120323;public static final int B1=0x7f12035a;
    public static final int C=0x7f1202ef;public static final int C0=0x7f120324;public static final int C1=0x7f12035b;
    public static final int D=0x7f1202f0;public static final int D0=0x7f120325;public static final int D1=0x7f12035c;
    public static final int E=0x7f1202f1;public static final int E0=0x7f120326;public static final int E1=0x7f12035e;
    public static final int F=0x7f1202f2;public static final int F0=0x7f120327;public static final int F1=0x7f12035f;
    public static final int G=0x7f1202f3;public static final int G0=0x7f120328;public static final int G1=0x7f120360;
    public static final int H=0x7f1202f4;public static final int H0=0x7f120329;public static final int H1=0x7f120361;
    public static final int I=0x7f1202f5;public static final int I0=0x7f12032a;public static final int I1=0x7f120362;
    public static final int J=0x7f1202f6;public static final int J0=0x7f12032b;public static final int J1=0x7f120363;
    public static final int K=0x7f1202f7;public static final int K0=0x7f12032c;public static final int K1=0x7f120364;
    public static final int L=0x7f1202f8;public static final int L0=0x7f12032d;public static final int L1=0x7f120365;
    public static final int M=0x7f1202f9;public static final int M0=0x7f12032e;public static final int M1=0x7f120366;
    public static final int N=0x7f1202fa;public static final int N0=0x7f12032f;
    public static final int O=0x7f1202fb;public static final int O0=0x7f120330;
    public static final int P=0x7f1202fc;public static final int P0=0x7f120331;
    public static final int Q=0x7f1202fd;public static final int Q0=0x7f120332;
    public static final int R=0x7f1202fe;public static final int R0=0x7f120333;
    public static final int S=0x7f1202ff;public static final int S0=0x7f120334;
    public static final int T=0x7f120300;public static final int T0=0x7f120335;
    public static final int U=0x7f120301;public static final int U0=0x7f120336;
    public static final int V=0x7f120302;public static final int V0=0x7f120337;
    public static final int W=0x7f120303;public static final int W0=0x7f120338;
    public static final int X=0x7f120304;public static final int X0=0x7f120339;
    public static final int Y=0x7f120305;public static final int Y0=0x7f12033a;
    public static final int Z=0x7f120306;public static final int Z0=0x7f12033b;
    public static final int a=0x7f1202b4;public static final int a0=0x7f120307;public static final int a1=0x7f12033c;
    public static final int b=0x7f1202b6;public static final int b0=0x7f120308;public static final int b1=0x7f12033d;
    public static final int c=0x7f1202d5;public static final int c0=0x7f120309;public static final int c1=0x7f12033e;
    public static final int d=0x7f1202d6;public static final int d0=0x7f12030a;public static final int d1=0x7f12033f;
    public static final int e=0x7f1202d7;public static final int e0=0x7f12030b;public static final int e1=0x7f120340;
    public static final int f=0x7f1202d8;public static final int f0=0x7f12030c;public static final int f1=0x7f120341;
    public static final int g=0x7f1202d9;public static final int g0=0x7f12030d;public static final int g1=0x7f120342;
    public static final int h=0x7f1202da;public static final int h0=0x7f12030e;public static final int h1=0x7f120343;
    public static final int i=0x7f1202db;public static final int i0=0x7f12030f;public static final int i1=0x7f120344;
    public static final int j=0x7f1202dc;public static final int j0=0x7f120310;public static final int j1=0x7f120345;
    public static final int k=0x7f1202dd;public static final int k0=0x7f120311;public static final int k1=0x7f120346;
    public static final int l=0x7f1202de;public static final int l0=0x7f120312;public static final int l1=0x7f120347;
    public static final int m=0x7f1202df;public static final int m0=0x7f120313;public static final int m1=0x7f120348;
    public static final int n=0x7f1202e0;public static final int n0=0x7f120314;public static final int n1=0x7f120349;
    public static final int o=0x7f1202e1;public static final int o0=0x7f120315;public static final int o1=0x7f12034a;
    public static final int p=0x7f1202e2;public static final int p0=0x7f120316;public static final int p1=0x7f12034b;
    public static final int q=0x7f1202e3;public static final int q0=0x7f120317;public static final int q1=0x7f12034c;
    public static final int r=0x7f1202e4;public static final int r0=0x7f120318;public static final int r1=0x7f12034d;
    public static final int s=0x7f1202e5;public static final int s0=0x7f120319;public static final int s1=0x7f12034e;
    public static final int t=0x7f1202e6;public static final int t0=0x7f12031a;public static final int t1=0x7f120351;
    public static final int u=0x7f1202e7;public static final int u0=0x7f12031b;public static final int u1=0x7f120352;
    public static final int v=0x7f1202e8;public static final int v0=0x7f12031c;public static final int v1=0x7f120354;
    public static final int w=0x7f1202e9;public static final int w0=0x7f12031d;public static final int w1=0x7f120355;
    public static final int x=0x7f1202ea;public static final int x0=0x7f12031f;public static final int x1=0x7f120356;
    public static final int y=0x7f1202eb;public static final int y0=0x7f120320;public static final int y1=0x7f120357;
    public static final int z=0x7f1202ec;public static final int z0=0x7f120321;public static final int z1=0x7f120358;
    private string() {}
  }

  public static final class style {
    private style() {}
  }

  public static final class styleable {
    public static final int[] a={0x7f03004a, 0x7f030052, 0x7f030053, 0x7f03012e, 0x7f03012f, 0x7f030130, 0x7f030131, 0x7f030132, 0x7f030133, 0x7f030179, 0x7f03018e, 0x7f03018f, 0x7f0301ae, 0x7f030226, 0x7f03022d, 0x7f030234, 0x7f030235, 0x7f030239, 0x7f03024c, 0x7f030263, 0x7f0302ef, 0x7f0303a4, 0x7f0303df, 0x7f0303eb, 0x7f0303ec, 0x7f030481, 0x7f030485, 0x7f030505, 0x7f030512};
    public static final int[] b={0x10100b3};
    public static final int[] c={0x101013f};
    public static final int[] d=new int[]{};
    public static final int[] e={0x7f03004a, 0x7f030052, 0x7f0300ed, 0x7f030226, 0x7f030485, 0x7f030512};
    public static final int[] f={0x7f0301cb, 0x7f030252};
    public static final int[] g={0x10100f2, 0x7f030091, 0x7f030092, 0x7f0302e4, 0x7f0302e5, 0x7f03039e, 0x7f03044b, 0x7f03044f};
    public static final int[] h={0x101011c, 0x1010194, 0x1010195, 0x1010196, 0x101030c, 0x101030d};
    public static final int[] i={0x10100d0, 0x1010199};
    public static final int[] j={0x1010199, 0x1010449, 0x101044a, 0x101044b};
    public static final int[] k={0x1010119, 0x7f030467, 0x7f030503, 0x7f030504};
    public static final int[] l={0x1010142, 0x7f0304ff, 0x7f030500, 0x7f030501};
    public static final int[] m={0x1010034, 0x101016d, 0x101016e, 0x101016f, 0x1010170, 0x1010392, 0x1010393};
    public static final int[] n={0x1010034, 0x7f030044, 0x7f030045, 0x7f030046, 0x7f030047, 0x7f030048, 0x7f03019b, 0x7f03019c, 0x7f03019d, 0x7f03019e, 0x7f0301a0, 0x7f0301a1, 0x7f0301a2, 0x7f0301a3, 0x7f0301b2, 0x7f0301f0, 0x7f03020f, 0x7f030218, 0x7f030280, 0x7f0302dd, 0x7f0304b0, 0x7f0304e7};
    public static final int[] o={0x1010057, 0x10100ae, 0x7f030003, 0x7f030004, 0x7f030005, 0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000d, 0x7f03000e, 0x7f03000f, 0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f, 0x7f030020, 0x7f030021, 0x7f030022, 0x7f030023, 0x7f030028, 0x7f03002d, 0x7f03002e, 0x7f03002f, 0x7f030030, 0x7f030043, 0x7f030078, 0x7f03008a, 0x7f03008b, 0x7f03008c, 0x7f03008d, 0x7f03008e, 0x7f030094, 0x7f030095, 0x7f0300af, 0x7f0300b9, 0x7f0300fc, 0x7f0300fd, 0x7f0300fe, 0x7f030100, 0x7f030101, 0x7f030102, 0x7f030103, 0x7f030114, 0x7f030116, 0x7f030121, 0x7f03013d, 0x7f03018b, 0x7f03018c, 0x7f03018d, 0x7f030191, 0x7f030196, 0x7f0301a7, 0x7f0301a8, 0x7f0301ab, 0x7f0301ac, 0x7f0301ad, 0x7f030234, 0x7f030246, 0x7f0302e0, 0x7f0302e1, 0x7f0302e2, 0x7f0302e3, 0x7f0302e6, 0x7f0302e7, 0x7f0302e8, 0x7f0302e9, 0x7f0302ea, 0x7f0302eb, 0x7f0302ec, 0x7f0302ed, 0x7f0302ee, 0x7f0303c0, 0x7f0303c1, 0x7f0303c2, 0x7f0303de, 0x7f0303e0, 0x7f0303f3, 0x7f0303f5, 0x7f0303f6, 0x7f0303f7, 0x7f030427, 0x7f03042a, 0x7f03042b, 0x7f03042c, 0x7f030459, 0x7f03045a, 0x7f03048c, 0x7f0304c7, 0x7f0304c9, 0x7f0304ca, 0x7f0304cb, 0x7f0304cd, 0x7f0304ce, 0x7f0304cf, 0x7f0304d0, 0x7f0304db, 0x7f0304dc, 0x7f030514, 0x7f030515, 0x7f030517, 0x7f030518, 0x7f03053a, 0x7f030548, 0x7f030549, 0x7f03054a, 0x7f03054b, 0x7f03054c, 0x7f03054d, 0x7f03054e, 0x7f03054f, 0x7f030550, 0x7f030551};
    public static final int[] p={0x7f030031};
    public static final int[] q={0x10101a5, 0x101031f, 0x1010647, 0x7f030032, 0x7f030279};
    public static final int[] r={0x1010107, 0x7f03008f, 0x7f030096, 0x7f030097};
    public static final int[] s={0x7f030278, 0x7f030476};
    public static final int[] t={0x10100b3, 0x7f030289, 0x7f03028a, 0x7f03028c, 0x7f0302bd, 0x7f0302c8, 0x7f0302c9};
    public static final int[] u={0x7f03003e, 0x7f03003f, 0x7f03005c, 0x7f0300fb, 0x7f03019f, 0x7f03021e, 0x7f030458, 0x7f0304f3};
    public static final int[] v={0x7f030210, 0x7f030211, 0x7f030212, 0x7f030213, 0x7f030214, 0x7f030215, 0x7f030216};
    public static final int[] w={0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f03020e, 0x7f030217, 0x7f030218, 0x7f030219, 0x7f030531};
    public static final int[] x={0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513};
    public static final int[] y={0x10101a5, 0x1010514};
    public static final int[] z={0x10100af, 0x10100c4, 0x1010126, 0x1010127, 0x1010128, 0x7f03018f, 0x7f030194, 0x7f030371, 0x7f030447};
    public static final int[] A={0x10100b3, 0x10100f4, 0x10100f5, 0x1010181};
    public static final int[] B={0x10102ac, 0x10102ad};
    public static final int[] C={0x101000e, 0x10100d0, 0x1010194, 0x10101de, 0x10101df, 0x10101e0};
    public static final int[] D={0x1010002, 0x101000e, 0x10100d0, 0x1010106, 0x1010194, 0x10101de, 0x10101df, 0x10101e1, 0x10101e2, 0x10101e3, 0x10101e4, 0x10101e5, 0x101026f, 0x7f030010, 0x7f030024, 0x7f030026, 0x7f030033, 0x7f03012d, 0x7f03023f, 0x7f030240, 0x7f0303ac, 0x7f030445, 0x7f03051a};
    public static final int[] E={0x10100ae, 0x101012c, 0x101012d, 0x101012e, 0x101012f, 0x1010130, 0x1010131, 0x7f0303e4, 0x7f03047b};
    public static final int[] F={0x1010176, 0x10102c9, 0x7f0303b5};
    public static final int[] G={0x7f030470};
    public static final int[] H={0x7f0303b8, 0x7f0303be};
    public static final int[] I={0x10100da, 0x101011f, 0x1010220, 0x1010264, 0x7f0300e6, 0x7f030124, 0x7f030185, 0x7f030220, 0x7f030241, 0x7f030283, 0x7f0303f0, 0x7f0303f1, 0x7f030425, 0x7f030426, 0x7f030480, 0x7f030489, 0x7f030540};
    public static final int[] J={0x10100b2, 0x1010176, 0x101017b, 0x1010262, 0x7f0303df};
    public static final int[] K={0x101011c, 0x1010194, 0x1010195, 0x1010196, 0x101030c, 0x101030d};
    public static final int[] L={0x1010199};
    public static final int[] M={0x1010124, 0x1010125, 0x1010142, 0x7f03044a, 0x7f030460, 0x7f03048a, 0x7f03048b, 0x7f03048d, 0x7f0304f9, 0x7f0304fa, 0x7f0304fb, 0x7f03051f, 0x7f030526, 0x7f030527};
    public static final int[] N={0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x101009a, 0x101009b, 0x1010161, 0x1010162, 0x1010163, 0x1010164, 0x10103ac, 0x1010585, 0x7f03020f, 0x7f030218, 0x7f0304b0, 0x7f0304e7};
    public static final int[] O={0x10100af, 0x1010140, 0x7f030090, 0x7f0300f0, 0x7f0300f1, 0x7f03012e, 0x7f03012f, 0x7f030130, 0x7f030131, 0x7f030132, 0x7f030133, 0x7f0302ef, 0x7f0302f1, 0x7f03031f, 0x7f030372, 0x7f0303a1, 0x7f0303a2, 0x7f0303df, 0x7f030481, 0x7f030483, 0x7f030484, 0x7f030505, 0x7f030509, 0x7f03050a, 0x7f03050b, 0x7f03050c, 0x7f03050d, 0x7f03050e, 0x7f030510, 0x7f030511};
    public static final int[] P={0x1010000, 0x10100da, 0x7f0303ba, 0x7f0303bd, 0x7f0304f1};
    public static final int[] Q={0x10100d4, 0x7f030054, 0x7f030055};
    public static final int[] R={0x10100d0, 0x10100f2, 0x10100f3};
    private styleable() {}
  }
}
