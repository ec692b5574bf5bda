/*
 * A game stage that builds layered sprites and tiled backgrounds from an Etap0data description,
 * advances them every frame and draws them with wrapped text. init() must run first: it creates
 * etap0data, which every other method reads, loads backgrounds, objects, line rows and text, and
 * stacks them in a LayerManager; paint0() stores the screen size. Each frame run1() calls
 * objrun(), which moves objects, scrolls the background through peremfonx/peremfony, calls
 * events() for the scripted sequence, and repositions every layer; paint1() then draws. Key
 * handlers forward to etap0data, and objrun clears its key codes at the end of each frame.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Player;

public class Etap0
{
int bx,by;
int ogrkol,ohkol;                                                                 // огран приз
int width,height,width1,height1;
int pov=0;
int kolfon;
int napr;
int koloh;
int prx;
int pry;
int klj;                                                                          //коорд при иниц,ячейка в main
int p,k;                                                                          // коорд в пикс для тай фона
int kp,pp;                                                                        //коорд в пик все поле
int fonx;                                                                         //смещение фона
int fony;
int pov1;                                                                         //номер спрайта
int kolobj,kolline,kolobjg;
boolean new1=false;
/**
 * State read by events(). objrun() makes glob refer to the same array as glob1, so from the first
 * frame on a write to glob1 is seen through glob at once. Index 1 holds the sequence state (1
 * after the timer, 2 after key 5, 3 while a load is present), index 2 a random value and index 3 a
 * sensor number from 0 to 4.
 */
int glob[]={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
int glob1[]={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
private MultiLineText MLT;
// music
Player player;
int dd1,dd2;
/**
 * objrun() repositions an object with the background scroll only where this holds 1; indices 10
 * and 12 hold 0. It is indexed by object number, so it covers objects 0 to 29.
 */
int[] obj_krep={1,1,1,1,1,1,1,1,1,1,0,1,0,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
 boolean perek=false; //перекрытие
 boolean dvig=false;
 boolean rasp=false;

boolean qwer=false;
boolean atant=false;
boolean atant1=false;
String adprith;
String adohrana;
String [] adim;
String [] adfon=new String [20];
String [] adobj=new String [50];
String [] adline=new String [50];
String adlives;
String str="";
String napr_tr;

int kl1,kl2,kl3;
/**
 * Next waypoint index chosen for each path-following object; copied into tek_t when the current
 * waypoint is reached.
 */
int[] tek_t1={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

Etap0data etap0data;

int col_r,col_g,col_b;

int por[];
int schetchik;
boolean probj1;
int tek_t[]={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
/**
 * Which string of each text block paint1() draws.
 */
int tek_str[]={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
int kd;
Sprite [] obj=new Sprite [50];
Sprite [][] line=new Sprite [10][10];
Sprite [] lives=new Sprite [100];
boolean [] vis_obj=new boolean [50];
 TiledLayer[] fonPole = new TiledLayer[50];
 int [] objnapr={0 , 1  ,1,1,1,1 ,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
  /**
   * Per-object mode: 5 selects the dead animation, and objrun() sets 6 for objects of group type
   * 2, which turns on waypoint following.
   */
  int [] objtip={0 , 1  ,1,1,1,1 ,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
  int perobj2=1;
  /**
   * peremfonx and peremfony accumulate the background scroll: when a movement probe hits no
   * obstacle, the step is subtracted from them, and they are added to every background layer and
   * to each object whose obj_krep is 1.
   */
  int peremfonx, peremfony,peremx,peremy,peremfonx_ek,peremfony_ek,skorobj,qwerty;
  int [] objx=new int [50];
  int [] objy=new int [50];
  int [] group_obj=new int [50];
  int [] naprobj=new int [50];
  int [] poragobj=new int [50];
  /**
   * For type-5 objects a velocity in tenths of a pixel, raised by up to 20 and lowered by down to
   * -10; objects of group type 2 in mode 6 have it forced to 5 and use it as a frame divisor.
   */
  int [] speed_ob=new int [50];
  int delraspx,delraspy;
  int life=10;
  int life_min=0;
  int life_max=10;
  int speed=30;
  String speed_t;

 Image imlives;
 /**
  * gr_obj[g][i] is the object index in slot i of group g, and kol_obj[g] is how many slots are
  * filled; objinit() builds both and events() loops over them.
  */
 int [][]gr_obj=new int [20][20];
 int []kol_obj=new int [20];
 int []line_ob=new int [20];
 int []line_tek=new int [20];
  // текст
 int koltext;
 int [] raspxtext=new int [20];
 int [] raspytext=new int [20];
 int [] text_ob=new int [20];
 String [][] adtext=new String [20][20];
 int  [][]text_color =new int[20][20];

 int[] obj_etap=new int[20]; //номер этапа
   int kr;
   boolean perem;
  //коорды кадра
  int []raspxfond=new int [50];
  int []raspyfond=new int [50];
  int []raspxobd=new int [50];
  int []raspyobd=new int [50];
  int []raspxline=new int [50];
  int []raspyline=new int [50];
 int rand;                          //рандом
 int kpr;
 /**
  * obtime is the milliseconds since init() and stays -1 until the first objrun(); obtime0 keeps
  * the previous frame's value so events() can detect when a threshold is crossed.
  */
 long obtime=-1,obtime1,obtime2;
 long obtime0;  // obtime of the previous frame
   int kat;
int kpor;
int [] pkobj=new int [50]; // для предыдущего кадра
boolean []naprobjl= new boolean [50];
boolean []naprobjr= new boolean [50];
boolean []naprobju= new boolean [50];
boolean []naprobjd= new boolean [50];
int k1;
int etap=0;
     //Таймер
      int hour, minute, second, hundred;
  // приз
 int prizx,prizy;
  Image imetpriz;
    public Sprite priz;
    // приборы:здоровье,патроны
   int life1=8;     // проценты
    int lifeob=10;   // ограничение рисунка
    int patron=20;   // ограничение рисунка
    Image [] iminterf=new Image[2];
    int patronob=30;

 boolean nachalo;
LayerManager lm;


  void init()            // initialization
  {
 delraspx=0;
 delraspy=0;
 // etap0data must exist before the four init calls below, because each copies its settings from
 // it.
 etap0data=new Etap0data();
 napr=1;

 foninit();
 objinit();
 lineinit();
 textinit();
 MLT = new MultiLineText();
Calendar now;
 now = Calendar.getInstance();

// Milliseconds of the clock at init; objrun() subtracts this from the clock to get obtime.
obtime1=now.getTime().getTime();
// foninit() and objinit() must already have created fonPole and obj, since they are appended here.
lm = new LayerManager();

       // LayerManager draws earlier-appended layers on top, so the line rows come first and cover
       // everything else.
       for(int j1=0;j1<kolline;j1++)
                 {
      for (int j=0;j<line_ob[j1];j++)
                  {
               lm.append(line[j1][j]);
}
}
       // Levels go from 15 down to 0, so a level-15 layer ends up above a level-0 one, and at each
       // level the objects cover the backgrounds. An object whose number_act is outside 0 to 15 is
       // never appended; its vis_obj stays false, and objrun() parks it at (-100,-100).
       for (int j3=15;j3>=0;j3--)
        {
   for(int j2=0;j2<=etap0data.quanobj-1;j2++)
          {
  if (etap0data.number_act[j2]==j3)
   {
   lm.append(obj[j2]);
   vis_obj[j2]=true;
}
}

for (int j4=kolfon-1;j4>=0;j4--)
{
 if (etap0data.number_fon[j4]==j3)
 {
  lm.append(fonPole[j4]);
}
}

}

}

  void run1()          //     work+render
  {


 // schetchik cycles through 0 to 10, eleven values, which objrun() uses to pace turning and path
 // following.
 schetchik=schetchik+1;
  if (schetchik>10)
  schetchik=0;

 //обработка доп этапа
 objrun();


if (life<life_min)
    life=life_min;

 if (life>life_max)
    life=life_max;



 // Sprites left of position line_tek show frame 0 and the rest frame 1; with 3 here, a row of five
 // shows three frame-0 sprites and then two frame-1 sprites.
 line_tek[0]=3;
 line_tek[1]=3;
   for (int j1=0;j1<kolline;j1++)
                 {
      for (int j=0;j<line_ob[j1];j++)
                  {
       if (j<line_tek[j1])
                  line[j1][j].setFrame(0);
                  else
                   line[j1][j].setFrame(1);
}
}
}

       void paint0(Graphics g,int width,int height)  // init graphics
       {
this.width=width;
this.height=height;

}

       void paint1(Graphics g)   // rendering
       {


 // The screen is filled first so that the layers and the text are drawn over it.
 g.setColor(etap0data.col_ek1,etap0data.col_ek2,etap0data.col_ek3);    // background

 g.fillRect(0,0,width,height);

   lm.paint(g,0,0);

//вывод текста
for (int j=0;j<=koltext-1;j++)
{
g.setColor(text_color[j][0],text_color[j][1],text_color[j][2]);
  // Codes 1 to 3 pick the font face; any other code leaves kl1 at whatever an earlier block or
  // frame set.
  switch (etap0data.text_p1[j]){
  case 1:
   kl1=Font.FACE_SYSTEM;
  break;
 case 2:
 kl1=Font.FACE_MONOSPACE;
  break;
  case 3:
  kl1=Font.FACE_PROPORTIONAL;
  break;
 }
  switch (etap0data.text_p2[j]){
  case 1:
   kl2=Font.SIZE_SMALL;
  break;
 case 2:
 kl2=Font.SIZE_MEDIUM;
  break;
  case 3:
  kl2=Font.SIZE_LARGE;
  break;
 }

// kl3 is reset for each block, and the later checks overwrite the earlier ones, so only one style
// applies, with underline winning over italic and italic over bold.
kl3=0;
 if (etap0data.text_p3[j]==1)
 kl3=Font.STYLE_BOLD;
   if (etap0data.text_p4[j]==1)
 kl3=Font.STYLE_ITALIC;
 if (etap0data.text_p5[j]==1)
 kl3=Font.STYLE_UNDERLINED;

// The box runs from the block's x to the right screen edge, with the full screen height and a
// scroll step of 5; the string is wrapped again on every frame.
MLT.SetTextPar(raspxtext[j],raspytext[j],width-raspxtext[j],height,5, kl2,kl3, kl1, g, adtext[j][tek_str[j]]); //setting text parameters
MLT.DrawMultStr(); //drawing text

  }         //for

} //public void paint1()

 void keyPressed(int j)   // user events
   {
      etap0data.keyPressed(j);


   }

void keyReleased(int j)  // user events
   {


 etap0data.keyReleased(j);
 // The move flag is cleared only once all four directions are released, and that switches the hero
 // to its stop animation in objrun().
 if (!etap0data.left&!etap0data.right&!etap0data.up&!etap0data.down)
{
   etap0data.dvobj1=false;
 }

    }


  void objinit() {
//этап 1
  kolobj=etap0data.quanobj;
 for (int j=0;j<=kolobj-1;j++)
                 {
  // Objects start facing direction 1, which the hero code reads as right.
  naprobj[j]=1;

}
Image[] images = new Image[kolobj];
 for (int j=0;j<=kolobj-1;j++)
  {
  group_obj[j]=  etap0data.group_obj[j];
 //адрес изображений
 adobj[j]=   etap0data.adobj[j];
 try {
     // An IOException is ignored and leaves the image null.
     images[j] = Image.createImage(adobj[j]);
    } catch (IOException e) {
    }
 //размеры спрайта
 obj[j] = new Sprite(images[j],etap0data.tileWidthob[j],etap0data.tileHeightob[j]);
  //начальное положение
 raspxobd[j]=etap0data.raspxob[j];
 raspyobd[j]=etap0data.raspyob[j];

 obj[j].setPosition(raspxobd[j], raspyobd[j]);
}


//фиксация массива групп объектов
for (int j1=0;j1<=15;j1++)
 for (int j=0;j<=15;j++)
{
gr_obj[j1][j]=0;
}

for (int j=0;j<=kolobj-1;j++)
                 {

for (int j1=0;j1<=15;j1++)
{
// Slot 0 takes the object if it is empty; a later slot takes it if it is empty, the slot before is
// filled and that slot does not already hold this object. For example, objects 3 and 5 in one
// group fill slots 0 and 1, giving a count of 2.
if ((gr_obj[etap0data.group_obj[j]][j1]==0)&(j1==0))
{
gr_obj[etap0data.group_obj[j]][j1]=j;
kol_obj[etap0data.group_obj[j]]++;
}
if ((j1!=0)&&(gr_obj[etap0data.group_obj[j]][j1]==0)&(gr_obj[etap0data.group_obj[j]][j1-1]!=j)&
  (gr_obj[etap0data.group_obj[j]][j1-1]!=0))
{
gr_obj[etap0data.group_obj[j]][j1]=j;
kol_obj[etap0data.group_obj[j]]++;
}
}
}

} //objinit()

  void lineinit() {
  //этап 1
  kolline=etap0data.quanline;

Image[] images = new Image[kolline];

 for (int j=0;j<kolline;j++)
  {
 adline[j]=   etap0data.adline[j];
 raspxline[j]=   etap0data.raspxline[j];
  raspyline[j]=   etap0data.raspyline[j];
   line_ob[j]=   etap0data.line_ob[j];

 try {
     images[j] = Image.createImage(adline[j]);
    } catch (IOException e) {
    }
 //размеры спрайта
   for (int j1=0;j1<line_ob[j];j1++)
{
 line[j][j1] = new Sprite(images[j],etap0data.Widthline[j],etap0data.Heightline[j]);
 // The copies of a row are laid left to right, one tile width apart.
 line[j][j1].setPosition(raspxline[j]+j1*etap0data.Widthline[j], raspyline[j]);
 }
}
} //lineinit()



      void textinit() {
//этап 1
  koltext=etap0data.quantext;

 for (int j=0;j<=koltext-1;j++)
                 {
  raspxtext[j]=   etap0data.raspxtext[j];
  raspytext[j]=   etap0data.raspytext[j];
  text_ob[j]=   etap0data.text_ob[j];
   for (int j1=0;j1<text_ob[j];j1++)
         {
 adtext[j][j1]= etap0data.adtext[j][j1];
 }
 for (int j1=0;j1<3;j1++)
         {
 // The three entries are the red, green and blue values that paint1() passes to setColor.
 text_color[j][j1]= etap0data.text_color[j][j1];
 }
}
} //textinit()




  void foninit() {
//разбор сложных изображений
 kolfon=etap0data.kolfon;
 // imf holds the cell indices of at most two backgrounds, with up to 10000 cells each.
 int[][] imf = new int[2][10000];
 for (int j=0;j<kolfon;j++)
                 {
    adfon[j]=   etap0data.adfon[j];
  //load number of cells from the text document fon
  String adtext;
  String adtext1;
  // The name is built from the stage number and the background index: for example, stage 3 and
  // index 1 give "fon3-1.txt".
  adtext1 = "fon"+etap0data.number+"-"+Integer.toString(j)+""+".txt";
   adtext= this.getText(adtext1);
  //split adtext
   int k=0; String perem; int k2;
   k2=-1;
  // Each pass takes the text before the first comma as one integer, so every value must be
  // followed by a comma. A tail of two or fewer characters, such as a line break, ends the loop.
  while (adtext.length()>2)
   {
   k2=k2+1;
   k=adtext.indexOf(",", 0);
   perem=adtext.substring(0,k);
   adtext=adtext.substring(k+1,adtext.length());
   imf[j][k2]=Integer.parseInt(perem);
  }



}


Image[] images = new Image[kolfon];
 for (int j=0;j<kolfon;j++)
                 {

 try {
     images[j] = Image.createImage(adfon[j]);
    } catch (IOException e) {
    }
   fonPole[j] = new TiledLayer(etap0data.columns[j], etap0data.rows[j],
   images[j], etap0data.tileWidth[j], etap0data.tileHeight[j]);
  //изьятие фона
for (int i1=0;i1<etap0data.rows[j];i1++)
for (int i2=0;i2<etap0data.columns[j];i2++)
fonPole[j].setCell(i2,  i1, imf[j][i2+i1*etap0data.columns[j]]);

   }}


   void objrun()
   {
 // From here on glob and glob1 are the same array.
 glob=glob1;
      Random r1 = new Random();
     r1.nextInt();
      // rand is the second value of a freshly seeded generator; events() scales it into glob1[2].
      rand = r1.nextInt();
        Calendar now;
 now = Calendar.getInstance();

obtime2=now.getTime().getTime();

obtime0=obtime;
obtime=obtime2-obtime1;
for (int j=0;j<=kolobj-1;j++)
                 {
           // events() also runs after the loop, so with more than 12 objects it runs twice in one
           // frame, and the first time it sees objects 12 and up before they move.
           if (j==12)
                events();

 skorobj++;
naprobjl[j]=false;
naprobjr[j]=false;
naprobju[j]=false;
naprobjd[j]=false;
//тип 5
if ((etap0data.type_obj[etap0data.group_obj[j]]==5)&(objtip[j]!=5))
                {

 skorobj=0;
  // Turning happens only when schetchik is 0, so once in every eleven frames; left adds 1 (7 wraps
  // to 0) and right subtracts 1.
  if (etap0data.left&(schetchik==0))
  {
  naprobj[j]=naprobj[j]+1;
  if (naprobj[j]>7)
   naprobj[j]=0;
 }

  if (etap0data.right&(schetchik==0))
    {
    naprobj[j]=naprobj[j]-1;
   if (naprobj[j]<0)
   naprobj[j]=7;
}

//скорость
if (etap0data.up&(speed_ob[j]<20))
speed_ob[j]=speed_ob[j]+1;

if (etap0data.down&(speed_ob[j]>-10))
speed_ob[j]=speed_ob[j]-1;
               obj[j].setFrame(naprobj[j]  );

  perem=true;
 // Integer division turns tenths into pixels: a speed of 19 gives 1, -10 gives -1, and anything
 // from -9 to 9 gives 0.
 int prom=speed_ob[j]/10;

if (naprobj[j]==0)
{
 // Each direction uses the same probe: move the sprite one step, test it against the obstacle
 // backgrounds, scroll the background the opposite way only if nothing was hit, then move the
 // sprite back. The object stays put and the world scrolls; a hit stops it dead.
 obj[j].move(prom,0);
  for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   {
  speed_ob[j]=0;
   perem=false;
 }
  if (perem)
   peremfonx=peremfonx-prom;
 obj[j].move(-prom,0);
 }


if (naprobj[j]==1)
{
 obj[j].move(prom,-prom);
  for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   {
  speed_ob[j]=0;
  perem=false;
 }
   if (perem)
   {
   peremfonx=peremfonx-prom;
   peremfony=peremfony+prom;
     }
 obj[j].move(-prom,prom);
}

if (naprobj[j]==2)
{
 obj[j].move(0,-prom);
  for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   {
  speed_ob[j]=0;
  perem=false;
 }
 if (perem)
   peremfony=peremfony+prom;
 obj[j].move(0,prom);
 }


if (naprobj[j]==3)
{
 obj[j].move(-prom,-prom);
   for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   {
  speed_ob[j]=0;
  perem=false;
 }
  if (perem)
   {
   peremfonx=peremfonx+prom;
   peremfony=peremfony+prom;
     }
 obj[j].move(prom,prom);

}


if (naprobj[j]==4)
{

 obj[j].move(-prom,0);
    for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   {
  speed_ob[j]=0;
  perem=false;
 }


  if (perem)
   peremfonx=peremfonx+prom;
  obj[j].move(prom,0);
 }


if (naprobj[j]==5)
{
 obj[j].move(-prom,prom);
  for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   {
  speed_ob[j]=0;
  perem=false;
 }
   if (perem)
   {
   peremfonx=peremfonx+prom;
   peremfony=peremfony-prom;
     }
 obj[j].move(prom,-prom);
}


if (naprobj[j]==6)
{
 obj[j].move(0,prom);
     for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   {
  speed_ob[j]=0;
  perem=false;
 }

 if (perem)
   peremfony=peremfony-prom;
 obj[j].move(0,-prom);
 }


if (naprobj[j]==7)
{
 obj[j].move(prom,prom);
    for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   {
  speed_ob[j]=0;
  perem=false;
 }
if (perem)
   {
   peremfonx=peremfonx-prom;
   peremfony=peremfony-prom;
     }
 obj[j].move(-prom,-prom);
}

}

 // объект типа 1- герой
   if (etap0data.type_obj[etap0data.group_obj[j]]==1)
  {
if (objtip[j]!=5)
  {
   // Hero directions are 1 right, 2 up, 3 left and 4 down; if several keys are held, the last
   // check wins, so down overrides all the others. The arrays are indexed by naprobj-1, so the
   // value must stay from 1 to 4.
   skorobj=2;
      if (etap0data.left)
 {
 naprobjl[j]=true;
 naprobj[j]=3;
}
      if (etap0data.right)
 {
 naprobjr[j]=true;
 naprobj[j]=1;
}
      if (etap0data.up)
 {
 naprobju[j]=true;
 naprobj[j]=2;
}
      if (etap0data.down)
 {
naprobjd[j]=true;
 naprobj[j]=4;
}
if (!etap0data.dvobj1)
{
                          obj[j].setFrameSequence(por);
                          obj[j].setFrameSequence(etap0data.obj_stop[naprobj[j]-1][j]);
// 10 is not a direction, so the next move always loads the walking sequence again.
etap0data.pk[j]=10;

}
// The walking sequence is replaced only when the direction changes; otherwise nextFrame() would be
// restarted every frame.
if (etap0data.dvobj1)
            { if (etap0data.pk[j]!=naprobj[j])
                          obj[j].setFrameSequence(etap0data.obj_go[naprobj[j]-1][j]);
                             etap0data.pk[j]=naprobj[j];
}
                        obj[j].nextFrame();

 //проверка перекрытия
peremx=0;
peremy=0;
 perem=true;
// The probe step is 2 pixels; right overrides left and up overrides down.
if (etap0data.left)
   peremx=-2;

 if (etap0data.right)
   peremx=2;

if (etap0data.down)
   peremy=2;

 if (etap0data.up)
   peremy=-2;
obj[j].move(peremx,peremy);
  for (int j1=0;j1<=kolfon-1;j1++)
  if ((etap0data.fon_obstacle[j1])&obj[j].collidesWith(fonPole[j1],false))
   perem=false;
 if (perem)
  {
  peremfonx=peremfonx-peremx;
  peremfony=peremfony-peremy;
   }
obj[j].move(-peremx,-peremy);
// The hero goes back to its stored position, so its movement shows only as background scroll.
obj[j].setPosition(raspxobd[j], raspyobd[j]);
if (!(vis_obj[j]))
obj[j].setPosition(-100, -100);

}


 if (objtip[j]==5)
 {

       // A dead hero plays its dead sequence rotated 90 degrees.
       obj[j].setFrameSequence(etap0data.obj_dead[naprobj[j]-1][j]);

       obj[j].setTransform(Sprite.TRANS_ROT90);



 }

}

   if (etap0data.type_obj[etap0data.group_obj[j]]==2)
{



// Objects of group type 2 are put in path-following mode 6 on every frame.
objtip[j]=6;

if (naprobjl[j])  naprobj[j]=3;
if (naprobjr[j]) naprobj[j]=1;
if (naprobju[j])  naprobj[j]=2;
if (naprobjd[j]) naprobj[j]=4;


 if ((objtip[j]==1)&(pkobj[j]!=naprobj[j]))
                          obj[j].setFrameSequence(etap0data.obj_stop[naprobj[j]-1][j]);

if (objtip[j]==3)
 {

       obj[j].setFrameSequence(etap0data.obj_stop[naprobj[j]-1][j]);
 pkobj[j]=10;
}

 if (objtip[j]==5)
 {

       obj[j].setFrameSequence(etap0data.obj_dead[naprobj[j]-1][j]);
       obj[j].setTransform(Sprite.TRANS_ROT90);
pkobj[j]=10;


 }

if (objtip[j]==6)
 {
int   [][]objxt=etap0data.objxt;
int   [][]objyt=etap0data.objyt;
int[] obj_t=etap0data.obj_t;
  int   group1_obj=etap0data.group_obj[j]-1;
 speed_ob[j]=5;
// This is schetchik modulo 5; with schetchik from 0 to 10, it is true at 0, 5 and 10, so the
// object steps on three of every eleven frames.
if (  schetchik- schetchik/ speed_ob[j]*  speed_ob[j]==0) //обратная скорость
{
   //точка перехода
   int obxt=objxt[group1_obj][obj_etap[j]]+delraspx+peremfonx;
   int obyt=objyt[group1_obj][obj_etap[j]]+delraspy+peremfony;
 int obrx=obj[j].getX()-obxt-peremx;
 int obry=obj[j].getY()-obyt-peremy;
if (obrx<0)obrx=-obrx;
 if (obry<0)obry=-obry;
 // X and Y are judged separately, so two flags can be set and the object moves diagonally while
 // showing the frames of the vertical direction.
 if (obj[j].getX()>obxt&obj[j].getX()> obxt+peremx)
 {
 naprobjl[j]=true;
 naprobj[j]=3;
}
       if (obj[j].getX()<obxt&obj[j].getX()< obxt+peremx)
 {
 naprobjr[j]=true;
 naprobj[j]=1;
}
       if (obj[j].getY()>obyt&obj[j].getY()> obyt+peremy)
 {
 naprobju[j]=true;
 naprobj[j]=2;
}
 if (obj[j].getY()<obyt&obj[j].getY()<obyt+peremy)
 {
naprobjd[j]=true;
 naprobj[j]=4;
}

//точка перехода достигнута - выбор следующей
if (obrx<5&obry<5)
{
tek_t[j]=tek_t1[j];
 int vybor=r1.nextInt(3)-1;
 if (vybor==-1)
  {
 tek_t1[j]=etap0data.obj_tr[group1_obj][tek_t[j]][0]-1;
  obj_etap[j]=etap0data.obj_tr[group1_obj][tek_t[j]][0]-1;
  }
 if (vybor==0)
  {
 tek_t1[j]=etap0data.obj_tr[group1_obj][tek_t[j]][1]-1;
  obj_etap[j]=etap0data.obj_tr[group1_obj][tek_t[j]][1]-1;
  }
 if (vybor==1)
  {
 tek_t1[j]=etap0data.obj_tr[group1_obj][tek_t[j]][2]-1;
  obj_etap[j]=etap0data.obj_tr[group1_obj][tek_t[j]][2]-1;
  }

}


// точка перехода
if (obj_etap[j]==obj_t[group1_obj]) obj_etap[j]=0;

  k1=0;

             if (pkobj[j]!=naprobj[j])
                          obj[j].setFrameSequence(etap0data.obj_go[naprobj[j]-1][j]);
                             pkobj[j]=naprobj[j];

                        obj[j].nextFrame();
//направление

if (naprobjl[j])
                {
// Both the sprite and its stored position move by perobj2, so the repositioning at the end of
// objrun() keeps the step.
obj[j].move(-perobj2,0);
raspxobd[j]=raspxobd[j]-perobj2;
                             }
                       if (naprobjr[j])
                {
obj[j].move(perobj2,0);
raspxobd[j]=raspxobd[j]+perobj2;
                             }
                       if (naprobju[j])
                {

obj[j].move(0,-perobj2);
raspyobd[j]=raspyobd[j]-perobj2;
                             }
                       if (naprobjd[j])
                {

                     obj[j].move(0,perobj2);
 raspyobd[j]=raspyobd[j]+perobj2;
                             }

                              }      //(  schetchik- schetchik/ speed_ob[j]*  speed_ob[j]==0)


              }   //if (objtip[j]==6)

//тип 2
if (objtip[j]==2)
{
// In mode 2 the object heads toward obj[kd] along each axis, and each step is undone if it hits an
// obstacle background.
if (obj[j].getX()>obj[kd].getX())
 {
 naprobjl[j]=true;
 naprobj[j]=3;
}
if (obj[j].getX()<obj[kd].getX())
 {
 naprobjr[j]=true;
 naprobj[j]=1;
}
if (obj[j].getY()>obj[kd].getY())
 {
 naprobju[j]=true;
 naprobj[j]=2;
}
 if (obj[j].getY()<obj[kd].getY())
 {
 naprobjd[j]=true;
 naprobj[j]=4;
}
  k1=0;

             if (pkobj[j]!=naprobj[j])
                          obj[j].setFrameSequence(etap0data.obj_go[naprobj[j]-1][j]);
                             pkobj[j]=naprobj[j];

                        obj[j].nextFrame();
//направление
if (naprobjl[j])
                {
perem=true;
obj[j].move(-perobj2,0);
raspxobd[j]=raspxobd[j]-perobj2;
   for (int j2=0;j2<=kolfon-1;j2++)
   {
  if ((etap0data.fon_obstacle[j2])&obj[j].collidesWith(fonPole[j2],false))
   perem=false;
}
         if (!perem)
   {
obj[j].move(perobj2,0);
raspxobd[j]=raspxobd[j]+perobj2;
          }                   }



                       if (naprobjr[j])
                {
perem=true;
obj[j].move(perobj2,0);
raspxobd[j]=raspxobd[j]+perobj2;
   for (int j2=0;j2<=kolfon-1;j2++)
   {
  if ((etap0data.fon_obstacle[j2])&obj[j].collidesWith(fonPole[j2],false))
   perem=false;
}
if (!perem)
   {
obj[j].move(-perobj2,0);
raspxobd[j]=raspxobd[j]-perobj2;
          }
                             }
                       if (naprobju[j])
                {
perem=true;
obj[j].move(0,-perobj2);
raspyobd[j]=raspyobd[j]-perobj2;
   for (int j2=0;j2<=kolfon-1;j2++)
   {
  if ((etap0data.fon_obstacle[j2])&obj[j].collidesWith(fonPole[j2],false))
   perem=false;
}
if (!perem)
   {
obj[j].move(0,perobj2);
raspyobd[j]=raspyobd[j]+perobj2;
          }
                             }
                       if (naprobjd[j])
                {
perem=true;
obj[j].move(0,perobj2);
raspyobd[j]=raspyobd[j]+perobj2;
   for (int j2=0;j2<=kolfon-1;j2++)
   {
  if ((etap0data.fon_obstacle[j2])&obj[j].collidesWith(fonPole[j2],false))
   perem=false;
}
if (!perem)
   {
obj[j].move(0,-perobj2);
raspyobd[j]=raspyobd[j]-perobj2;
          }
                             }

                              }

}
}

 events();


  //в тайлы
for(int j1=0;j1<=kolfon-1;j1++)
   fonPole[j1].setPosition( delraspx+peremfonx+etap0data.fonxt[j1],delraspy+peremfony+etap0data.fonyt[j1]);


 // Only the first four sprites of each row are repositioned, which needs every row to hold at
 // least four.
 for (int j1=0;j1<=kolline-1;j1++)
for (int j2=0;j2<=3;j2++)
line[j1][j2].setPosition(raspxline[j1]+j2*etap0data.Widthline[j1],raspyline[j1]);


for(int j1=0;j1<=kolobj-1;j1++)
{
 if(obj_krep[j1]==1) //1 - перемещ. Вместе с фоном
 obj[j1].setPosition( raspxobd[j1]+delraspx+peremfonx,raspyobd[j1]+delraspy+peremfony);
  // Hidden objects are parked off-screen at (-100,-100).
  if (!vis_obj[j1])
obj[j1].setPosition( -100,-100);
}
// Clearing the codes makes each key press act for a single frame.
etap0data.keyCode1=0;
etap0data.keyCode2=0;
}




       private String getText(String name) {
    // A missing resource comes back null, the read then fails inside the try, and an empty string
    // is returned.
    InputStream is = getClass().getResourceAsStream(name);
    DataInputStream dis = new DataInputStream( is );
    StringBuffer sb = new StringBuffer();
        int b;
        int p_w=0;
    try {
      while( ( b = dis.read()) != -1) {
        // cp1251 Cyrillic bytes to Unicode
        if (b>=0xC0&b<=0xFF)
         b+=0x350;

  //Adding of a character in StringBuffer
  sb.append((char)b);
      }
      dis.close();
    } catch( Exception e) {
    }

    //Copying all file to String
    return sb.toString();
  }

       void events()      // события
{

//двинуть платформу налево
   for (int j=0;j<=kol_obj[1]-1;j++)

                 {
// In state 1, keys 4, 6, 2 and 8 shift group 1 by 5 pixels within x 25 to 235 and y 165 to 235;
// the new stored position is based on the sprite's current on-screen position.
if (etap0data.keyCode1== Canvas.KEY_NUM4&(obj[gr_obj[1][j]].getX()>25)&(glob[1]==1))
 {
raspxobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getX()-5;
}
}

//дввинуть платформу направо
 for (int j=0;j<=kol_obj[1]-1;j++)

                 {
                 if (etap0data.keyCode1==Canvas.KEY_NUM6&(obj[gr_obj[1][j]].getX()<235)&(glob[1]==1))
 {
raspxobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getX()+5;
}
}

//двинуть платформу вверх
 for (int j=0;j<=kol_obj[1]-1;j++)

                 {
                 if (etap0data.keyCode1==Canvas.KEY_NUM2&(obj[gr_obj[1][j]].getY()>165)&(glob[1]==1))
 {
raspyobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getY()-5;
}
}

//двинуть платформу вниз
 for (int j=0;j<=kol_obj[1]-1;j++)

                 {
                 if (etap0data.keyCode1==Canvas.KEY_NUM8&(obj[gr_obj[1][j]].getY()<235)&(glob[1]==1))

 {

raspyobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getY()+5;
}
}

//срабатывание таймера
if ((obtime>=0)&(obtime0<0))
  glob1[1]=1;

 for (int j=0;j<=kol_obj[2]-1;j++)

                 {


if ((obtime>=0)&(obtime0<0))
   obj[gr_obj[2][j]].setFrame(5);

}

  //  открыть затвор время
   if (etap0data.keyCode1==Canvas.KEY_NUM5&(glob[1]==1))
   glob1[1]=2;


//мигание лампы
 for (int j=0;j<=kol_obj[1]-1;j++)

                 {


 if (glob[1]==2)
 obj[gr_obj[1][j]].setFrame(1);
}



//случайная лампочка
 if ((glob[1]==2)&(obtime>5*1000)&(obtime/(10*1000)!=obtime0/(10*1000)))
  glob1[2]=rand/2500000;

//прочитать замки

  for (int j=0;j<=kol_obj[3]-1;j++)

                 {

 // In state 1, key 3 steps the frame of every group-3 object.
 if (etap0data.keyCode1==Canvas.KEY_NUM3&(glob[1]==1))
  obj[gr_obj[3][j]].nextFrame();

}

//перемещение пистолета
 for (int j=0;j<=kol_obj[1]-1;j++)
 for (int k1=0;k1<=kol_obj[2]-1;k1++)
                 {

  // In state 2, group-2 objects follow the x position of visible group-1 objects.
  if ((glob[1]==2)&(vis_obj[gr_obj[1][j]]))
raspxobd[gr_obj[2][k1]]=obj[gr_obj[1][j]].getX();
}

///////// различные условия



//расположение датчика давления 1
 if ((glob[2]>-400)&(glob[2]<-350)&(glob[1]==2))
  glob1[3]=1;

//расположение датчика давления 2
 if ((glob[2]>-340)&(glob[2]<-310)&(glob[1]==2))
  glob1[3]=2;

//расположение датчика давления 3
 if ((glob[2]>-310)&(glob[2]<-300)&(glob[1]==2))
  glob1[3]=3;

//расположение датчика давления 4
 if ((glob[2]>2)&(glob[2]<400)&(glob[1]==2))
  glob1[3]=4;

//есть груз
 if (( glob[3]!=0)&(glob[1]==2))
  glob1[1]=3;



//падение груза
 for (int j=0;j<=kol_obj[1]-1;j++)
{
 // Moves one pixel on the frame that passes each whole second.
 if ((glob[1]==3)&(obtime/1000!=obtime0/1000))
raspxobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getX()-1;
}
//падение груза
 for (int j=0;j<=kol_obj[1]-1;j++)
{
 if ((glob[1]==3)&(obtime/1000!=obtime0/1000))
raspyobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getY()-1;
}


//укладка груза в стеллаж
 for (int j=0;j<=kol_obj[1]-1;j++)
{
for (int k1=0;k1<=kol_obj[2]-1;k1++)
                 {

  // In state 3, key 5 moves group 1 by 3 pixels toward the x of a visible group-2 object, and the
  // loop at the next check lifts it by 3 pixels.
  if ((glob[1]==3)&(etap0data.keyCode1==Canvas.KEY_NUM5)&(obj[gr_obj[1][j]].getX()<obj[gr_obj[2][k1]].getX())&(vis_obj[gr_obj[2][k1]]))
raspxobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getX()+3;
}
}

//укладка груза в стеллаж
 for (int j=0;j<=kol_obj[1]-1;j++)
{
for (int k1=0;k1<=kol_obj[2]-1;k1++)
                 {

  if ((etap0data.keyCode1==Canvas.KEY_NUM5)&(glob[1]==3)&(obj[gr_obj[1][j]].getX()>obj[gr_obj[2][k1]].getX())&(vis_obj[gr_obj[2][k1]]))
raspxobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getX()-3;
}
}


//подъем захвата
 for (int j=0;j<=kol_obj[1]-1;j++)
{
 if ((glob[1]==3)&(etap0data.keyCode1==Canvas.KEY_NUM5))
raspyobd[gr_obj[1][j]]=obj[gr_obj[1][j]].getY()+3;
}


//завершение укладки груза
 for (int j=0;j<=kol_obj[1]-1;j++)
{
 // Once group 1 passes y 220, the cycle goes back to state 1, the sensor is cleared and frame 0 is
 // shown.
 if ((glob[1]==3)&(obj[gr_obj[1][j]].getY()>220))
  glob1[1]=1;
}

 if ( glob[1]==1)
  glob1[3]=0;

//закрыть затвор
 for (int j=0;j<=kol_obj[1]-1;j++)
{
 if ( glob[1]==1)
   obj[gr_obj[1][j]].setFrame(0);
}


}                     //events



/**
 * Wraps a string into lines that fit a width and draws the visible ones clipped to a box;
 * SetTextPar() must run before DrawMultStr(), and the scroll methods keep the offset y0 between
 * h-textheight and 0.
 */
public class MultiLineText {


    private int x, y, w, h; //  where to paint
    private int fsz, fst, fty; // size, style type  for Font.getFont() use
    private int hStr, y0, dy,textheight; // text height parameters
    private Vector StringLines; //array of strings to be lines in the text
    private Graphics g; // link to Graphics
    private int gx, gy, gw, gh; // saving clipping area to restore it in the end of DrawMultStr()
    private String str1;




/**
     * Relative moving vertical for text to down
     */

    public void MoveDown() {
     // Scrolling only happens when the text is taller than the box; for example, with h 100 and
     // textheight 160, y0 cannot go below -60.
     if(textheight > h) {
      y0 -= dy;
      if (h - y0 > textheight) {y0 = h - textheight;}
      } // scroll smth ?
    }


    /**
     * Relative moving vertical for text to up
     */
   public void MoveUp() {
     if(textheight > h) {
      y0 += dy;
      if (y0 > 0) {y0 = 0;}
      } // scroll smth ?
    }

    /**
     * Page up
     */

     public void PageUp() {
         if(textheight > h) {
          y0 += h;
          if (y0 > 0) {y0 = 0;}
         }
     }

    /**
     * Page down
     */

     public void PageDown() {
     if(textheight > h) {
      y0 -= h;
      if (h - y0 > textheight) {y0 = h - textheight;}
      } // scroll smth ?
    }



    /**
     * Setting the parameters in the object; Here we have also preliminary string separation into lines
     */
     public void SetTextPar(int x, int y, int w, int h, int dy, int fsz, int fst, int fty, Graphics g, String str) {

       this.x = x;
       this.y = y;
       this.w = w;
       this.h = h;
       this.dy = dy;
       this.fsz = fsz;
       this.fst = fst;
       this.fty = fty;
       this.g = g;// link to Graphics
       // The caller's clip is saved here because DrawMultStr() narrows it and must restore it.
       this.gx = this.g.getClipX();
       this.gy = this.g.getClipY(); // saving previous Clip
       this.gw = this.g.getClipWidth();
       this.gh = this.g.getClipHeight();
       g.setFont(Font.getFont(fty, fst, fsz));
       StringLines = null;
       StringLines = new Vector(1);
       int stepend = 0;  // current position in the string
       int stepstart = 0; // start of the current line
       int CurStringWidth = 0; // width of the current line
       int StrLong = str.length(); // string length
       hStr = g.getFont().getHeight();
       boolean flag = true; // false after the last word
       y0 = 0;
       while (flag) {
           // The search starts one past stepend, so the space at stepend is skipped; when no later
           // space exists, the rest of the string is the last word.
           int nextspace = str.indexOf(" ", stepend + 1);
           if (nextspace <= stepend) {
               nextspace = StrLong;
               flag = false;
           }
           int StringWidth = g.getFont().stringWidth(str.substring(stepend, nextspace)); // width of the next word
           // Words are added greedily while the line stays strictly narrower than w; measured
           // words include their leading space.
           if (CurStringWidth + StringWidth < w) {
               CurStringWidth += StringWidth;
               stepend = nextspace;
               continue;
           }
           // The finished line ends before the space, and the next line starts just after it.
           StringLines.addElement(str.substring(stepstart, stepend));
           stepstart = stepend + 1; // for the next string
           CurStringWidth = StringWidth;
           // A word wider than the box is cut into pieces: wordend grows until the piece reaches
           // w, then steps back one character.
           if (StringWidth > w) {
               // processing of the case when some too long word exists
               int wordend = stepend;
               while (CurStringWidth > w) {
                   for (int partwidth = 0; partwidth < w; partwidth = g.getFont().stringWidth(str.substring(stepstart, wordend)))
                       wordend++;  // searching end of substring
                   wordend--; // this element end of substring
                   int substrwidth = g.getFont().stringWidth(str.substring(stepstart, wordend));
                   StringLines.addElement(str.substring(stepstart, wordend)); // adding of string in Vector
                   CurStringWidth -= substrwidth;
                   stepend = wordend;
                   stepstart = wordend;
               }
               CurStringWidth = 0;
               continue;
           }
           stepend = nextspace;
       }
       StringLines.addElement(str.substring(stepstart, StrLong));
       textheight = StringLines.size()*hStr;

  }//public void SetTextPar(int x, int y, int w, int h, int dy, int fsz, int fst, int fty, Graphics g, String str)

    /**
     * Painting text; check start variable
     */


    public void DrawMultStr() {
       this.g.setClip(x, y, w, h);// setting clipping area for drawing
       int hpos = y0; // veriable for curent height for lines to draw, it use also vertical start and shift
       this.g.setFont(Font.getFont(fty, fst, fsz));
       for (int k = 0; k < StringLines.size(); k++) {
           // Lines above the box are skipped, and the loop stops once the next line would start
           // below it.
           if (hpos + hStr > 0) {this.g.drawString(StringLines.elementAt(k).toString(), x + 1, y + hpos, Graphics.TOP | Graphics.LEFT);  }// x+1 to start painting inside the area
           hpos = hpos + hStr;
           if (hpos > h) {k = StringLines.size();
         }  // leave the cycle, the next line is below the area
}
          this.g.setClip(gx, gy, gw, gh); // recover Clipping area
       }


}// end  class MultiLineText

}
