/*
 * Builds spawn scripts for thrown fruits and bombs as pipe-separated lines, kept entirely in
 * static fields. Setter methods fill the shared settings first. getFruit_String then checks a
 * points-per-second ratio, runs getFruit with the spawn table for the current game_type, and
 * returns the resulting lines. getFruit adds waves until their gap times reach playTime. It
 * regenerates recursively while the summed points miss the target band, then splices target fruits
 * (modes 4 and 7) and timed add-in lines into the list. getMagicFruit builds a separate short list
 * in the same line layout.
 */
package com.vellavel.game.database.dao;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;
import java.util.Vector;

public class getFruita {


	static int score = 1000;
	/**
	 * Percentage added on top of score to get score_target, and in setFruit on top of each target
	 * count.
	 */
	static int score_in = 20;
	/**
	 * Evaluated once at class load: 1000 + 1000*20/100 = 1200. setFruit and setScoreLevel
	 * recompute it; setScore does not.
	 */
	static int score_target = score + score * score_in / 100;
	/**
	 * Compared against the running sum of per-wave gap times in getFruit, not against flight
	 * times.
	 */
	static int playTime = 30;
	static int game_type = 2;
	/**
	 * getFruit_String sums score_fruit over [fruit_min, fruit_max), while getFruit draws type
	 * indexes from fruit_min to fruit_max inclusive, so fruit_max must stay below
	 * score_fruit.length (14).
	 */
	static int fruit_max = 13;
	static int fruit_min = 0;
	/**
	 * Wave size is drawn in [fruit_minNum, fruit_maxNum-1]; the gap between them must stay at
	 * least 1 or the modulo divides by zero.
	 */
	public static int fruit_minNum = 1;
	public static int fruit_maxNum = 10;
	/**
	 * Extra seconds added to every wave gap; getFruit tunes it in steps of 0.1, and being static
	 * the tuned value carries into the next generation.
	 */
	public static float gameNandu = 0.1f;
	public static String []teach;
	public static boolean zhadan_j;
	/**
	 * Offset added to 16 to form the bomb code, so index 0 writes 10016.
	 */
	public static int fruit_zhadan_index;



	/**
	 * Combo bonus indexed by wave size minus 3: a 5-fruit wave adds score_lian[2] = 15.
	 */
	static int[] score_lian ={5,10,15,20,25,30,35,40,45,50};
	/**
	 * Points per zero-based type index; the written code is index + 1 + 10000, so index 3 (2
	 * points) becomes 10004.
	 */
	static int[] score_fruit = {1,1,1,2,2,2,3,3,4,4,5,5,8,10};
	
	//类型, 起点X1区域(2), 起点Y1区域(2), 抛物线高度区域(2), 终点X2区域(2), 终点Y2区域(2), 抛物线时间, 等待时间, 权重
	
	static int[][]fruit_j={
		//-1表示随机类型
		{-1,0,400,0,0,	360,420,	400,800,		0,0,	25,8,6},
		{-1,400,800,0,0,	360,420,	0,400,		0,0,	25,8,6},
	};
	static int[][]fruit_s={
		{-1,0,400,0,0,	360,420,	400,800,		0,0,	25,8,1},
		{-1,400,800,0,0,	360,420,	0,400,		0,0,	25,8,1},
	};
	static int[][]fruit_k={
		{-1,0,400,0,0,	360,420,	400,800,		0,0,	25,8,5},
		{-1,400,800,0,0,	360,420,	0,400,		0,0,	25,8,5},
	};
	/**
	 * A range such as 500,500 gives modulo -1, which yields 0, so Y1 is exactly 500. Column 4
	 * being at least 480 makes the staggered X step -50 instead of +50.
	 */
	static int[][]fruit_up_down={
		{-1,0,400,500,500,	60,120,	400,800,		500,500,	25,8,6},
		{-1,400,800,500,500,	60,120,	0,400,		500,500,	25,8,6},
	};

	/**
	 * Pairs of one-based type and count, with 16 meaning a bomb; getFruit spends counts while
	 * spawning and restores them from fruit_choose_back.
	 */
	public static int[] fruit_choose_type={1,10,2,15};
	public static int[] fruit_choose_back;
	/**
	 * Indexes 0-2 are runtime state reset by getFruit: bombs left in the current group, countdown
	 * to the group, and bombs left overall. Indexes 3-6 come from setZhadan, and index 5 is used
	 * as a modulo, so it must be nonzero.
	 */
	public static int[] zhadan={0,0,0,	5,2,10,15};
	static String[] score_fruit_name = {"雪梨","红苹果","甜橙","西瓜","香蕉","黑橄榄","樱桃","草莓","黑布林","红果","树莓","青苹果","黑莓","柠檬"};
	static Vector fruit_b = new Vector();
	/**
	 * Replaced with a new Vector on every getFruit call, including each recursive retry.
	 */
	static Vector fruit = new Vector();
	static int fruit_id = 2;
	static float b_allTime = 0;
	static int b_allScore = 0;
	public static int fruit_allnum;
	/**
	 * The first two characters of each entry give the second at which getFruit inserts the text
	 * from index 3 onward; null turns insertion off.
	 */
	public static String[] addFruit_String = {
		"02|1|1|1|10007|715,0|371|198,0|2.5|0.787878780000004"
		};
	public static int firstPlay = 1;
	public static void setFruitZhadanType(int type){
		fruit_zhadan_index = type;
	}
	public static void setFruit(int[] type_num)
	{
		fruit_choose_type = null;
		fruit_choose_type = new int[type_num.length];
		
		fruit_choose_back = null;
		fruit_choose_back = new int[type_num.length];
		
		System.arraycopy(type_num, 0, fruit_choose_type, 0, type_num.length);
		System.arraycopy(type_num, 0, fruit_choose_back, 0, type_num.length);
		for(int i=0;i<fruit_choose_type.length/2;i++)
		{
			fruit_choose_type[i*2+1] +=fruit_choose_type[i*2+1]* score_in/100;
			fruit_choose_back[i*2+1] +=fruit_choose_back[i*2+1]* score_in/100;
		}
		
		int num = 0;
		int k = 0;
		
		for(int i=0;i<type_num.length/2;i++ )
		{
			if(type_num[i*2]!=16)
			{
				num += score_fruit[type_num[i*2]-1] * type_num[i*2+1];
				k+=score_fruit[type_num[i*2]-1];
			}
		}
		// The score uses the caller's unscaled counts and skips bomb pairs. For {1,10,2,15}: num =
		// 1*10 + 1*15 = 25, k = 2, score = 98*25/2 = 1225, target = 1470. If every pair is a bomb,
		// k is 0 and the division throws.
		score = (100-k)*num/k;
		score_target = score + score * score_in / 100;
	
	}
	/**
	 * Only replaces score; setScoreLevel must follow if score_target should track it.
	 */
	public static void setScore(int num)
	{	
		score = num;
	}
	public static void setGameType(int type)
	{
		game_type = type;		
	}
	public static void setTime(int time)
	{
		playTime = time;
	}
	public static void setScoreLevel(int num)
	{
		score_in = num;
		score_target = score + score * score_in / 100;
	}
	/**
	 * fruit_choose_type is left as it is, and zhadan_j is not cleared.
	 */
	public static void cleanFruit()
	{
		firstPlay = 1;
		fruit_choose_back = null;
		teach = null;
		addFruit_String = null;
		fruit_b.removeAllElements();
	}
	public static void addFruit(String[] fruit)
	{
		addFruit_String = new String[fruit.length];
		for(int i=0;i< fruit.length ;i++)
		{
			addFruit_String[i] = fruit[i];
		}
	}
	public static void setFruitMaxNum(int min,int max)
	{
		fruit_max = max;
		fruit_min = min;
	}
	/**
	 * Reads game_type, so setGameType must run first; in mode 1 the argument is ignored and every
	 * wave gets exactly fruit_minNum fruits.
	 */
	public static void setFruitNum(int num)
	{
		if(game_type == 1)
		{
			fruit_maxNum =fruit_minNum+1;
			
		}else{
			fruit_maxNum =num;
		}
	}
	public static void setZhadan(int count,int start,int end,int allMax)
	{
		
		zhadan[3] = count;//每组个数
		zhadan[4] = start;//最小间隔时间
		zhadan[5] = end;//间隔时间浮动
		zhadan[6] = allMax;//总共多少组
		
	}
	/**
	 * Also makes getFruit redraw fruit_zhadan_index from 2 to 4 for each bomb, giving codes 10018
	 * to 10020.
	 */
	public static void setZhadan_j(int count,int start,int end,int allMax)
	{
		zhadan[3] = count;//每组个数
		zhadan[4] = start;//最小间隔时间
		zhadan[5] = end;//间隔时间浮动
		zhadan[6] = allMax;//总共多少组
		zhadan_j = true;
		
	}
	public static void CCLOG(String tag,String text){
		System.out.println(text);
	}
	public static String[] getFruit_String()
	{
		
		
		
		float total =0;
		for(int i=fruit_min; i<fruit_max; i++)
		{
			total += score_fruit[i];
		}
		// With the defaults, total over indexes 0..12 is 41, so expected = 1200 / 30 / 41 ≈ 0.98,
		// which passes the mode-2 limit of 4.
		float expected = (float)score_target / (float)playTime / total;
		
		CCLOG("Test", "fruit:期望值："+expected);
		
		// Limits are 40 for modes 0, 4 and 7, 3 for mode 1 and 4 for mode 2; modes 5 and 6 skip
		// the check. A failed check or an unlisted mode ends at return null.
		switch(game_type){
		case 0:

			if(!(expected <= 40))
			{
				CCLOG("Test","fruit:期望值最好不要大于4否则不会产生关卡");
			}
			else{
				
				getFruit(fruit_j);
				String Script[] = new String[fruit.size()];
				for(int i=0;i<fruit.size();i++)
				{
					Script[i] = fruit.elementAt(i).toString();
					CCLOG("Test", Script[i]);
				}
				CCLOG("Test","普通模式");
				CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCLOG("Test","fruit:期望值："+expected);
				return Script;
			}
			break;
			
		case 1:
			if(!(expected <= 3))
			{
				CCLOG("Test","fruit:期望值最好不要大于3否则不会产生关卡");
			}
			else{

				getFruit(fruit_s);
				String Script[] = new String[fruit.size()];
				for(int i=0;i<fruit.size();i++)
				{
					Script[i] = fruit.elementAt(i).toString();
					CCLOG("Test", "\""+Script[i]+"\",");
				}
				CCLOG("Test","极速模式");
				CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCLOG("Test","fruit:期望值："+expected);
				return Script;
			}
			break;
			
		case 2:
			if(!(expected <= 4))
			{
				CCLOG("Test","fruit:期望值最好不要大于5否则不会产生关卡");
			}
			else{
				getFruit(fruit_j);
				String Script[] = new String[fruit.size()];
				for(int i=0;i<fruit.size();i++)
				{
					Script[i] = fruit.elementAt(i).toString();
					CCLOG("Test", "\""+Script[i]+"\",");
				}
				CCLOG("Test","普通模式");
				CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCLOG("Test","fruit:期望值："+expected);
				return Script;
			}
			break;
		case 4:
			if(expected <= 40)
			{
				getFruit(fruit_j);
				String Script[] = new String[fruit.size()];
				
				// One counter per target pair; a line counts once if its text contains that pair's
				// code anywhere.
				int  [] allNum = new int[fruit_choose_type.length/2];
				for(int i=0;i<fruit.size();i++)
				{
					Script[i] = fruit.elementAt(i).toString();
					CCLOG("Test",  "\""+Script[i]+"\",");
					for(int k=0;k<allNum.length;k++)
					{	
						int km = fruit_choose_type[k*2]+10000;
						if(Script[i].indexOf(""+km)!=-1)
						{
							allNum[k]++;
						}
					}
					
				}
				
				for(int k=0;k<allNum.length;k++)
				{	
					int km = fruit_choose_type[k*2]+10000;
					if(km%10000 == 16)
					{
						CCLOG("Test", "炸弹："+allNum[k]);
					}else{
						CCLOG("Test", "水果：,"+score_fruit_name[km%10000-1]+allNum[k]);
					}
				}
				
				
				CCLOG("Test","普通模式:");
				CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCLOG("Test","fruit:期望值："+expected);
				
				return Script;
			}
			break;
			
			
		case 5:
				{
					getFruit(fruit_up_down);
					String Script[] = new String[fruit.size()];
					for(int i=0;i<fruit.size();i++)
					{
						Script[i] = fruit.elementAt(i).toString();
						CCLOG("Test", "\""+Script[i]+"\",");
					}
					
					CCLOG("Test","普通模式");
					CCLOG("Test","fruit:当前关卡最低分数("+score+")");
					CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
					CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
					CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
					CCLOG("Test","fruit:期望值："+expected);
					return Script;
				}
			
		case 6:
				{
					getFruit(fruit_up_down);
					String Script[] = new String[fruit.size()];
					for(int i=0;i<fruit.size();i++)
					{
						Script[i] = fruit.elementAt(i).toString();
						CCLOG("Test", "\""+Script[i]+"\",");
					}
					
					CCLOG("Test","普通模式");
					CCLOG("Test","fruit:当前关卡最低分数("+score+")");
					CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
					CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
					CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
					CCLOG("Test","fruit:期望值："+expected);
					return Script;
				}
			
		case 7:

			
				if(expected <= 40)
				{
					getFruit(fruit_up_down);
					String Script[] = new String[fruit.size()];
					
					int  [] allNum = new int[fruit_choose_type.length/2];
					for(int i=0;i<fruit.size();i++)
					{
						Script[i] = fruit.elementAt(i).toString();
						CCLOG("Test", "\""+Script[i]+"\",");
						for(int k=0;k<allNum.length;k++)
						{	
							int km = fruit_choose_type[k*2]+10000;
							if(Script[i].indexOf(""+km)!=-1)
							{
								allNum[k]++;
							}
						}
						
					}
					
					for(int k=0;k<allNum.length;k++)
					{	
						int km = fruit_choose_type[k*2]+10000;
						if(km%10000 == 16)
						{
							CCLOG("Test", "炸弹："+allNum[k]);
						}else{
							CCLOG("Test", "水果：,"+score_fruit_name[km%10000-1]+allNum[k]);
						}
					}
					
					
					CCLOG("Test","普通模式:");
					CCLOG("Test","fruit:当前关卡最低分数("+score+")");
					CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
					CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
					CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
					CCLOG("Test","fruit:期望值："+expected);
					
					return Script;
				}
				break;
		default:
			break;
		}
		

		return null;
	}

	public static void setTeach(String [] t){
		
		teach = new String[t.length];
		System.arraycopy(t, 0, teach,0 , t.length);
		CCLOG("Test","teach = "+teach.length );
		
		// Wave ids continue after the last teach line: one starting "3|" gives 4. Only the first
		// character is read, and an empty array makes the index -1 and throws.
		firstPlay = Integer.parseInt(teach[teach.length-1].substring(0, 1))+1;
	}
	public static void getFruit(int[][] fruit_table)
	{
		
		Random random=new Random();
		fruit = new Vector();
		
		if(teach!=null)
		{
			for(int i =0;i<teach.length;i++)
			{
				fruit.addElement(teach[i]);
			}
		}
		
		fruit_id = firstPlay;
		
		b_allTime = 0;
		b_allScore = 0;
		
		zhadan[2]= zhadan[6];
		// First countdown is the minimum interval plus 0..spread-1; the defaults give 2..11.
		zhadan[1] = Math.abs(random.nextInt()% zhadan[5])+zhadan[4];
		
		zhadan[0] = zhadan[3];
		fruit_allnum = 0;
		
		if(fruit_choose_back!=null)
		{
			// Restores the counts spent by an earlier attempt, since retries recurse through here.
			System.arraycopy(fruit_choose_back, 0, fruit_choose_type, 0, fruit_choose_back.length);
		}
		while(true)
		{
			
			int fruit_kType = 1;  		//动作样式
			
			if(game_type == 5)
			{
				fruit_kType = 2;
			}
			
			int fruit_map = 1;			//区域类型
			int fruit_gate = 1;			//隧道类型
			float allTime = 0;
			int num = Math.abs(random.nextInt()%fruit_table.length);

			int allNum = Math.abs(random.nextInt()%(fruit_maxNum-fruit_minNum))+fruit_minNum;
			
			// Six values in ten turn on staggering for the whole wave: fruit k shifts X by ±50k, Y
			// by -220k and flight time by 0.3k.
			int NanRandomnum = Math.abs(random.nextInt()%10);
			for(int k=0;k<allNum;k++)
			{
				int row = Math.abs(random.nextInt()%fruit_table.length);
				String fruit_txt="";
				float [] xy = new float[3];
				xy[0] = 0;
				xy[1] = 0;
				xy[2] = 0;
				if(NanRandomnum<6)
				{
					if(fruit_table[row][4]>=480)
					{
						xy[0] = -50;
						xy[1] = -220;
						xy[2] = 0.3f;
					}else{
						xy[0] = 50;
						xy[1] = -220;
						xy[2] = 0.3f;
					}
					
				}
				
				
			
			
			
			int fruit_type = Math.abs(random.nextInt()%(fruit_max - fruit_min + 1))+fruit_min;
			
			if(fruit_table[row][0] != -1)
			{
				fruit_type = fruit_table[row][0];
			}
			// In modes 4 and 7, 35 in 100 fruits take a target type and spend one of its counts;
			// getHaveNum returns -1 once all are spent.
			if(game_type == 4 || game_type == 7)
				if(Math.abs(random.nextInt()%100) < 35)
				{
					int f_id = getHaveNum(fruit_choose_type);
					if(f_id!=-1)
					{
						fruit_choose_type[f_id*2+1]--;
						fruit_type = fruit_choose_type[f_id*2];
					}
				}
			
			if(fruit_type!=16)
			{
				b_allScore += score_fruit[fruit_type];
			}
			
			// Each range lo,hi yields lo + |r % (hi-lo-1)|, i.e. lo to hi-2, so X1 for 0,400 lands
			// in 0..398 before the stagger; hi = lo+1 would divide by zero.
			int fruit_X1 =  (int) (k*xy[0]+Math.abs(random.nextInt()%(fruit_table[row][2]-fruit_table[row][1]-1))+fruit_table[row][1]);
			int fruit_Y1 =  (int) (k*xy[1]+Math.abs(random.nextInt()%(fruit_table[row][4]-fruit_table[row][3]-1))+fruit_table[row][3]);
			int fruit_high =Math.abs(random.nextInt()%(fruit_table[row][6]-fruit_table[row][5]-1))+fruit_table[row][5];
			
			int fruit_X2 =(int) (k*xy[0]+Math.abs(random.nextInt()%(fruit_table[row][8]-fruit_table[row][7]-1))+fruit_table[row][7]);
			
			//上下模式时Y方向的偏移反向
			if(game_type == 5||game_type == 6)
			{
				fruit_Y1 = (int)(k*-xy[1]+Math.abs(random.nextInt()%(fruit_table[row][4]-fruit_table[row][3]-1))+fruit_table[row][3]);
			}
			
			int fruit_Y2 = fruit_Y1;
			
			float fruit_long = k*xy[2]+fruit_table[row][11]/10.0f;
			// Column 12 in tenths plus gameNandu, e.g. 0.8 + 0.1 = 0.9 seconds.
			float fruit_nexttime = fruit_table[row][12]/10.0f+gameNandu;
			if(fruit_X2<=20)
				{fruit_X2=20;}
			if(fruit_X2>=780)
				{fruit_X2=780;}
			if(fruit_X1<=20)
				{fruit_X1=20;}
			
			if(fruit_nexttime>allTime)
			{
				allTime = fruit_nexttime;
			}
			fruit_txt+=fruit_id;
			fruit_txt+="|";
			fruit_txt+=fruit_kType;
			fruit_txt+="|";
			fruit_txt+=fruit_map;
			fruit_txt+="|";
			fruit_txt+=fruit_gate;
			
			fruit_txt+="|";
			
			if(game_type == 2||game_type == 6 )
			{
				
		
			
				
				// Values 0..15 make 16 in 100 fruits bomb candidates; a candidate becomes a bomb
				// only while bombs remain and the countdown has reached 0.
				int pnum = Math.abs(random.nextInt() %100 );
				if(pnum<=15)
				{
					if(zhadan[2] == 0 || zhadan[0] == 0)        			//判断是否有炸弹，如果没有，那么就依然是水果
					{															//或者该组炸弹放完
					
						fruit_txt+=(fruit_type+1+10000);
						// The compound assignment truncates back to int: 5 - 0.9 = 4.1 becomes 4.
						zhadan[1] -= fruit_nexttime;//时间减去已经过去的时间
					}else{
					
						if(zhadan[1] <= 0)  //放炸弹
						{
							if(zhadan_j)
								fruit_zhadan_index = Math.abs(random.nextInt()) % 3 +2;
							
							fruit_txt+=fruit_zhadan_index+16+10000;
							
							zhadan[2]--;
							zhadan[0]--;	
							
							if(zhadan[0] == 0)					//初始化炸弹
							{
								zhadan[1] = Math.abs(random.nextInt()% zhadan[5])+zhadan[4];	//时间
								zhadan[0] = zhadan[3];					//本组剩余炸弹个数
								
							}
						}else{
							
							fruit_txt +=(fruit_type+1+10000);
							zhadan[1] -= fruit_nexttime;
						}
					}
					
					
				}else{
					fruit_txt +=(fruit_type+1+10000);
					zhadan[1] -= fruit_nexttime;
				}
			}
			else if(game_type == 4|| game_type == 7)
			{
				// The code written here comes from getFruitType, a type outside the targets;
				// target codes are written later by replacement.
				boolean in = false;
				for(int i=0;i<fruit_choose_type.length/2;i++)
				{
					if(((fruit_type+1)%10000)==fruit_choose_type[i*2])
					{
						fruit_type = getFruitType();
						fruit_txt +=(fruit_type+10000);
						in = true;
					}
				}
				if(!in)
				{
					fruit_txt +=(getFruitType()+10000);
				}
				
			}
			else{
				fruit_txt +=(fruit_type+1+10000);
			}
			fruit_txt+="|";
			
			fruit_txt+=fruit_X1+","+fruit_Y1;
			fruit_txt+="|";
			fruit_txt+=fruit_high;
			fruit_txt+="|";
			fruit_txt+=fruit_X2+","+fruit_Y2;
			fruit_txt+="|";
			fruit_txt+=fruit_long;
			fruit_txt+="|";
			fruit_txt+=fruit_nexttime;//下一时间
			
			fruit_allnum++;
			fruit.addElement(fruit_txt);
		}
			
			if(allNum>=3)
			{
				b_allScore += score_lian[allNum-3];   //连击加分检测
			}
			
			
			fruit_id++;
			b_allTime += allTime;
			
			// A wave whose gaps are all at most 0 adds nothing here, so with the shown tables
			// gameNandu must stay above -0.8 for the loop to end.
			if(b_allTime>=playTime)
			{
				break;
			}
		}
		
		int maxScore = score_target;
		if(game_type !=4&& game_type !=7)
		{
			
			// Accepts target to 105% of target: 1200 accepts 1200..1260. The returns after each
			// recursive call stop this frame from running the splice steps a second time.
			if(b_allScore > maxScore*5/100+maxScore )// 1.05
			{
				CCLOG("Test","数大了 "+b_allTime+","+b_allScore+"|||"+gameNandu+"|||");
				gameNandu+=0.1f;
				getFruit(fruit_table);
				return;
			}else if(b_allScore < maxScore)
			{
				// Outside mode 1, gameNandu stops at -0.1 and further shortfalls raise the minimum
				// wave size instead, capped at fruit_maxNum-2 so the size range keeps a width of
				// at least 2.
				gameNandu-=0.1f;
				
				if(game_type !=1)
				if(gameNandu<-0.1f)
				{
					gameNandu = -0.1f;
					fruit_minNum++;
					if(fruit_minNum >= fruit_maxNum-2)
					{
						
						fruit_minNum = fruit_maxNum-2;
					}
				}
				CCLOG("Test","数小了 "+b_allTime+","+b_allScore+"|||"+gameNandu+"|||"+maxScore);
				getFruit(fruit_table);
				return;
			}
		}else{
			// Needs fruit_choose_back from setFruit.
			System.arraycopy(fruit_choose_back, 0, fruit_choose_type, 0, fruit_choose_back.length);
			CCLOG("Test","fruit_allnum= "+fruit_allnum);
			
			inNum = new int[fruit_allnum];
			
			CCLOG("Test","fruit_allnum= "+1);
			
			for(int i=0;i<inNum.length;i++)
			{
				inNum[i] = -1;
			}
			int bnum =0;
			for(int i=0;i< fruit_choose_back.length/2;i++)
			{
				bnum+= fruit_choose_back[i*2+1];
			}
			CCLOG("Test","-------------1---" + bnum);
			
			
			
				// This guard makes sure getinNum finds free slots and getFruitNum finds nonzero
				// counts for all bnum placements.
				if(fruit_allnum >= bnum)
				{
					for(int i=0;i<bnum;i++)
					{
						
						// Picks an unused index in [0, fruit_allnum-1] and marks it in inNum.
						int k = getinNum(fruit_allnum);
						
						// Indexes inside the teach prefix move forward past it, and the moved
						// index is not marked in inNum.
						if(teach!=null)
							if(k<teach.length)
							{
								k+= teach.length;
								
							}
						
						String txt = (String) fruit.elementAt(k);
						fruit.removeElementAt(k);
						// Replaces five characters starting at the first "100", which is the type
						// code when no earlier field contains "100": "2|1|1|1|10005|..." becomes
						// "2|1|1|1|10001|..." for target type 1.
						String before = txt.substring(0, txt.indexOf("100"));
						String after = txt.substring(txt.indexOf("100")+5);
						
						int id = 10000;
						id += getFruitNum();
						
						
						CCLOG("Test","id = "+id);
						
						fruit.add(k,before+id+after);
					}
				}
			
			CCLOG("Test","----------------"+fruit.size());
			
		}
		
		
		CCLOG("Test","查找完毕");
		
		
		// Each addFruit_String entry starts with a two-digit second count. Its text from index 3
		// onward is inserted at the first wave that starts at or after that time, reusing that
		// wave's id. fields[9] is the nextTime field.
		float time = 0;//时间
		int oldid = 0;
		int addIdx =0;
		if(addFruit_String!=null)
		{
			for(int i=0;i<fruit.size();i++)
			{
				
				String Script = fruit.elementAt(i).toString();
				String[] fields = Script.split("\\|");
				
				if(Integer.parseInt(fields[0]) != oldid)
				{
					oldid = Integer.parseInt(fields[0]);
					if(addIdx < addFruit_String.length)
						if(time >= Integer.parseInt(addFruit_String[addIdx].substring(0, 2)))
						{
							CCLOG("Test","添加");
								 // Inserting at i pushes the current line to i+1 with the same id,
								 // so the next pass sees no id change and the wave's gap is
								 // counted once.
								 fruit.add(i,fields[0]+"|"+addFruit_String[addIdx].substring(3));
								addIdx++;
						}
					time +=Float.parseFloat(fields[9]);
					
					CCLOG("Test","time = "+time);
				}
			}
		}
		// Add-ins whose time was never reached are appended as new waves with fresh ids.
		if(addFruit_String!=null)
		{
			for(int i=0;i<addFruit_String.length;i++)
			{
				CCLOG("Test","bm + "+addIdx +","+addFruit_String.length  );
				if(addIdx < addFruit_String.length)
				{
					CCLOG("Test","添加" + " + "+addIdx +","+addFruit_String.length  );
					fruit.addElement(fruit_id+"|"+addFruit_String[addIdx].substring(3));
					fruit_id++;
					addIdx++;
				}
				
				
				
			}
		}
		
		
		CCLOG("Test","-----"+fruit.size());
		
		
	}
	
	/**
	 * Draws a type from 1 to 14 and retries while it matches a target; if all 14 were targets the
	 * recursion would not end.
	 */
	public static int getFruitType()
	{
		Random random=new Random();
		int num =Math.abs(random.nextInt()% score_fruit.length)+1;
		for(int i=0;i<fruit_choose_type.length/2;i++)
		{
			if(num == fruit_choose_type[i*2])
			{
				num = getFruitType();
				break;
			}
		}
		return num;
	}
	/**
	 * Maps a random slot to its pair with num/2 and spends one count, retrying while the pair is
	 * empty, so at least one count must remain.
	 */
	public static int getFruitNum()
	{
		Random random=new Random();
		
		int type;
		int num =Math.abs(random.nextInt() % fruit_choose_type.length);
		
		CCLOG("Test","aa = "+num/2);
		
		if(fruit_choose_type[(num/2)*2+1]!=0)
		{
			
			fruit_choose_type[(num/2)*2+1]--;
			type = fruit_choose_type[(num/2)*2];
			
			
			
		}else{
			type = getFruitNum();
			
			
			
		}
		
		return type;
	}
	public static int []inNum = new int[0];
	
	/**
	 * Retries until it hits a -1 slot, so a free slot must exist.
	 */
	public static int getinNum(int num)
	{
		Random random=new Random();
		int k = Math.abs(random.nextInt()%num);
		
		if(inNum[k] == -1)
		{
			inNum[k] = 1;
		}else
		{
			k = getinNum(num);
		}
		
		return k;
	}
	public static int getRandomNumIn(int max,int num )
	{
		Random random=new Random();
		
		int k = Math.abs(random.nextInt()%max);
		if(k == num)
		{
			k = getRandomNumIn(max, num);
		}
		
		return k;
	}
	public static int getHaveNum(int[] array)
	{
		
		int k = 0;
		for(int i=0;i<array.length/2;i++)
		{
			if(array[i*2+1]!=0)
			{
				k++;
			}
		}
		if(k==0)
		return -1;
		
		Random random=new Random();
		
		// Precedence makes this (r % length) / 2; a length-4 array gives |-1..1|, i.e. pair 0 or
		// 1.
		int ran = Math.abs(random.nextInt()%array.length/2);
		
		if(array[ran*2+1]==0)
		{
			ran = getHaveNum(array);
		}
		
		return ran;
	}

	//道具雨
	public static String[] getMagicFruit()
	{
		// These locals shadow the static fields, so this method leaves the generator state
		// untouched.
		String[] fruit_id = {"10021","10022","10023",};
		int[] fruit_num = {1,1,1,1,1,1};
		
		// The tag drops either the second or third id, so the list holds "10021" plus one other,
		// each once.
		int randomTag =MathUtils.random(0, 1);//0,1
		int []is={
				0,				//实际的index
				30  ,			//随机剩下的index
				};
		Random random=new Random();
		
		
		int fruit_max = 0;
		
		Vector  num = new Vector();
		
		for(int i=0;i<fruit_num.length;i+=2)
		{
			if(!(i == 2&&randomTag==1||i ==4&&randomTag == 0))
			{
				
				
				int cnt = Math.abs(random.nextInt()%(fruit_num[i+1]-fruit_num[i]+1))+(fruit_num[i]);
				fruit_max += cnt;
				
				for(int j=0;j<cnt;j++)
				{
					num.addElement(fruit_id[i/2]);
				}
				
			}
		}
		
		// Starts at 5..14 seconds, written with two digits as in addFruit_String, and each later
		// line starts 3..7 seconds after the previous.
		int startNum = Math.abs(random.nextInt()%10)+5;
		
		
		int fruit_kType = 1;
		
		
		
		
		String[] fruit = new String[fruit_max];//水果串
		
		int aa = 0;
		
		for(int i=0;i<num.size();i++)
		{
			String s = num.elementAt(i).toString();
			
			String fruit_txt = "";
			fruit_txt+=(startNum<10?"0"+startNum:startNum);
			fruit_txt+="|";
			fruit_txt+=fruit_kType;
			fruit_txt+="|";
			fruit_txt+=1;
			fruit_txt+="|";
			fruit_txt+=1;
			fruit_txt+="|";
			fruit_txt+=s;
			fruit_txt+="|";
			fruit_txt+=(is[1]!=0?400:400)+","+(is[1]!=0?(is[1]!=0?0:-330):0);	//起始点
			fruit_txt+="|";
			fruit_txt+=371;	//抛物线高点
			fruit_txt+="|";
			fruit_txt+=(is[1]!=0?400:400)+","+(is[1]!=0?(is[1]!=0?0:-330):0);	//终点
			fruit_txt+="|";
			fruit_txt+=2.5f;	//抛物线时间
			fruit_txt+="|";
			fruit_txt+=1.0f;	//下一个时间
			
			System.out.println("f = "+fruit_txt);
			
			fruit[aa++]=fruit_txt;
			startNum+=Math.abs(random.nextInt()%5)+3;
			
		}
		return fruit;
	}
}
