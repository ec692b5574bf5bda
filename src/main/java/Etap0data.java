import javax.microedition.lcdui.Canvas;

public class Etap0data 
{
    
        boolean left,right,up,down,dvfire,dvobj1;
        int porag=4;
        int keyCode1,keyCode2;
        
        int quanfon=1;//Количество основных пакетов
        //Какие пакеты с основными блоками можно двигать
        boolean[]fon_obstacle= {false};
        
        int kol_events=22;//Максимум кол-во событий из-за скрипта на изменения на уровне
        
        /**
         * columns, rows, tileWidth, tileHeight, adfon, fonxt and fonyt each hold one entry per
         * main block, matching kolfon=1.
         */
        int[] columns={1};//Количество пакетов в блоке 
        int[] rows={1};//Количество рядев в блоке 
        
        int kolfon=1;    //Количество блоков основных
           
        int[] tileWidth={240};//Ширина блока
        int[] tileHeight={240};//Высота блока
        
        String[] adfon={"/loc_fon.png"};//Адрес блоков
        //Количество позиций на уровне и координаты
        int[] fonxt={-1};
        int[] fonyt={0};
        
        int quanobj=3;//Количество групп объектов
        //Количество объектов в каждой группе 4 группы по 3 объекта
        //Сначала кол-во изображений в анимации для первой группы,для второй и т д
        int[] group_obj={1,2,3};
        //Тип группы(0-вещи ,1-блоки,2-мебель,3-преграды,4-двери)
        int[] type_obj={0,0,0,0};
        
        /**
         * Index i of adobj, tileWidthob, tileHeightob, raspxob, raspyob, group_obj and number_act
         * describes the same group. Each holds quanobj=3 entries, so adding a group means
         * extending all of them.
         */
        String[] adobj={"/prith.png","/udoch.png","/nazg.png"};//Адрес объектов
        int[] tileWidthob={20,60,25};//Ширина объекта
        int[] tileHeightob={20,140,25};//Высота объекта
        
        String[] adline={};//Адрес полос-надписей
        int[] Widthline={};//Ширина полосы-надписи
        int[] Heightline={};//Высота полосы-надписи
        
        int[] raspxline={};//Координаты х для полос-надписей
        int[] raspyline={};//Координаты у для полос-надписей
        
        int[] line_ob={};//Номер объекта для полоы-надписи
        
        String number="0";//Номер карты
     
        int col_ek1=0;//Кол-во экранов вправо
        int col_ek2=0;//Кол-во экранов влево
        int col_ek3=0;//Кол-во экранов вверх
        
        /**
         * Zero, in step with the empty line arrays above.
         */
        int quanline=0;//кол-во полос-надписей
        
        /**
         * Zero, in step with the empty text arrays below.
         */
        int quantext=0;//Количество тектов на карте
        int[] raspxtext={};//Координаты х для текстов      
        int[] raspytext={};//Координаты у для текстов
        String[][] adtext={};//Адрес текстовых файлов 
        //Расположение текстов на объектах
        int[] text_ob={};
        //расположение текста на ключе
        int[] text_p1={};//Параметр 2-й,например грани рамки
        int[] text_p2={}; //Параметр 3-й,например 1я координата для текста
        int[] text_p3={}; //Параметр 4-й,например 2я координата для текста
        int[] text_p4={};//Параметр 5-й,например заполненность строки
        int[] text_p5={};//Параметр 6-й,например шрифт
        int[][] text_color={};//Цвета для текста
        
        /**
         * Each count matches the length of the same group's row in objxt and objyt, all zero and
         * empty for this map.
         */
        int[] obj_t={0,0,0};//Количество позиций объектов на уровне
        int[][] objxt={{},{},{}};//для каждой группы объектов координаты х
        int[][] objyt={{},{},{}};//для каждой группы объектов координаты у        
        int[][][] obj_tr={{},{},{}};//для каждой группы объектов переношение
        int[] raspxob={94,7,205};//Координата х объекта относительно игрока
        int[] raspyob={190,96,208};//Координата у объекта относительно игрока
        
        //Состояние при покое,движении и смерти
        int[][][] obj_go={{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]}};
        int[][][] obj_stop={{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]}};
        int[][][] obj_dead={{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]},{new int[0],new int[0],new int[0]}};
        int[] number_act={2,3,4};
        int[] number_fon={1};
        int skorobj1=2,skorobj2=5;
        int[] pk={10,10,10,10,10,10,10,10,10,10};
        int[] pk2={5,5,5,5,5,5,5,5,5,5};
        
    //Коды клавиш цифр: 2-вверх,4-влево,5-огонь,6-вправо,8-вниз
    void keyPressed(int keyCode)
    {
            // Stored before the switch, so keyCode1 holds the last pressed code even for keys that
            // change no flag.
            keyCode1=keyCode;
            // Any other code changes no flag.
            switch(keyCode)
            {
                case Canvas.KEY_NUM6://клавиша 6
                    right = true;
                    dvobj1=true;
                    break;
                case Canvas.KEY_NUM4://клавиша 4
                    left = true;
                    dvobj1=true;
                    break;         
				case Canvas.KEY_NUM8://клавиша 8
                    down = true;
                    dvobj1=true;
                    break;
                case Canvas.KEY_NUM2://клавиша 2
                    up = true;
                    dvobj1=true;
                    break;
                case Canvas.KEY_NUM5://клавиша 5
                    dvfire = true;
                    break;
            }
        }
    /**
     * Only the four direction flags are cleared here; dvobj1 and dvfire, once set by keyPressed,
     * stay true in this class.
     */
    void keyReleased(int keyCode)
        {
            switch(keyCode)
            {
                case Canvas.KEY_NUM6://клавиша 6
                    right = false;
                    break;
                case Canvas.KEY_NUM4://клавиша 4
                    left = false;
                    break;               
                case Canvas.KEY_NUM8://клавиша 8
                down = false;
                break;
                
                case Canvas.KEY_NUM2://клавиша 2
                    up = false;
                    break;
            }
        }
}
