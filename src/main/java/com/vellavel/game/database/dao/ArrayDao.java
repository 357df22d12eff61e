/*
 * Parses a wave script, one text line per fruit launch, into waves of ArrayBean for the fruit
 * creators. createArrayData walks the lines in order and hands each one to createArrayBean.
 * createArrayBean splits a line on '|', fills a bean and looks up its fruit in FruitDao's cache.
 * Consecutive beans with the same wave number are then grouped into one Array.
 */
package com.vellavel.game.database.dao;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.types.CGPoint;

/**
 * Turns getFruita's wave script into waves of ArrayBean. A line is
 * "wave|kType|map|gate|id|x1,y1|high|x2,y2|flight|next"; consecutive lines with the same wave
 * number make one wave, in script order.
 */
public class ArrayDao {
	
	private static ArrayDao dao = new ArrayDao();
	
	public static ArrayDao dao(){
		return dao;
	}
	
	private ArrayDao(){}
	
	/**
	 * @param lines the script (null gives no waves)
	 * @return the waves; a line that does not parse is logged and left out
	 */
	public Array<Array<ArrayBean>> createArrayData(String[] lines){
		Array<Array<ArrayBean>> waves = new Array<Array<ArrayBean>>();
		if( lines == null ) return waves;
		
		// wave is the group being filled, and a new one starts whenever the wave number changes:
		// wave numbers 1, 1, 2, 1 give three waves. A skipped bad line does not split the lines
		// around it, because wave is kept.
		Array<ArrayBean> wave = null;
		for( String line : lines ){
			ArrayBean bean = createArrayBean( line );
			if( bean == null ) continue;
			if( wave == null || wave.first().getId() != bean.getId() ){
				wave = new Array<ArrayBean>();
				waves.add( wave );
			}
			wave.add( bean );
		}
		return waves;
	}
	
	/** null when the line does not parse */
	public ArrayBean createArrayBean(String line){
		try{
			String[] data = line.trim().split( "\\|" );
			ArrayBean bean = new ArrayBean();
			bean.setId( Integer.parseInt( data[0].trim() ) );
			bean.setFruit_id( Integer.parseInt( data[4].trim() ) );
			// object4Cache loads FruitDao's cache on first use; an unknown fruit id leaves the
			// FruitBean null rather than failing the line.
			bean.setFruitBean( (FruitBean) FruitDao.dao().object4Cache( bean.getFruit_id() ) );
			bean.setStartPos( asPoint( data[5] ) );
			// The line gives the y the arc turns at; the creators jump by the height over the start
			bean.setHighPos( Float.parseFloat( data[6].trim() ) - bean.getStartPos().y );
			bean.setDropPos( asPoint( data[7] ) );
			bean.setUpdn_time( Float.parseFloat( data[8].trim() ) );
			bean.setInterval_time( Float.parseFloat( data[9].trim() ) );
			return bean;
		}catch(Exception e){
			// Any failure, such as a null line, a missing field or a non-number, lands here, so
			// the caller only ever gets null back.
			CCGameLog.CCLOG( "ArrayDao", "bad wave line: " + line );
			return null;
		}
	}
	
	/** "x,y" */
	private CGPoint asPoint(String text){
		String[] xy = text.split( "," );
		return CGPoint.ccp( Float.parseFloat( xy[0].trim() ), Float.parseFloat( xy[1].trim() ) );
	}
}
