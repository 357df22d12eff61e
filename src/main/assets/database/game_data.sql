-- Game database: schema and first data (DBOperation runs it once, on the first open).
-- Each statement ends with ';' at the end of a line.

CREATE TABLE user_item (id INTEGER PRIMARY KEY, item_type INTEGER, max_lv INTEGER, now_lv INTEGER, now_add REAL, upgrade REAL, hold INTEGER, use INTEGER, now_use INTEGER, max_use INTEGER, item_name TEXT, item_desc TEXT, method_use TEXT);
INSERT INTO user_item VALUES
(600001, 1, 1, 1, 10, 0, 0, 0, 0, 99, '时间沙漏', '游戏时间增加10秒', '关卡开始前使用'),
(600002, 1, 1, 1, 2, 0, 0, 0, 0, 99, '双倍积分', '本局得分翻倍', '关卡开始前使用'),
(600003, 1, 1, 1, 1, 0, 0, 0, 0, 99, '复活', '时间结束后复活, 继续本局', '时间结束时使用'),
(600004, 2, 5, 1, 0.1, 0.1, 0, 0, 0, 0, '炫光神羽', '刀光更长', '装备后生效'),
(600005, 2, 5, 1, 0, 0.1, 1, 1, 0, 0, '水果刀', '普通的水果刀', '装备后生效'),
(600006, 2, 5, 1, 0.2, 0.1, 0, 0, 0, 0, '神刻之刃', '可以切开炸弹', '装备后生效'),
(600007, 2, 5, 1, 0.3, 0.1, 0, 0, 0, 0, '烈焰刀锋', '刀光带火焰', '装备后生效'),
(600008, 2, 5, 1, 0.5, 0.1, 0, 0, 0, 0, '终极之剑', '切开炸弹不扣分', '装备后生效');

-- item_type 1: challenge item (bought with gold, add_time x 10 s in the challenge); 2: weapon
CREATE TABLE challenge_item (id INTEGER PRIMARY KEY, item_type INTEGER, item_name TEXT, item_desc TEXT, price INTEGER, hold_num INTEGER, use INTEGER, add_time INTEGER, name_res TEXT, desc_res TEXT, icon_res TEXT, icon_x REAL, icon_y REAL, eft_prefix TEXT, eft_suffix TEXT, eft_start INTEGER, eft_end INTEGER);
INSERT INTO challenge_item VALUES
(700001, 1, '小沙漏', '挑战时间增加10秒', 200, 0, 0, 1, 'NewStore_UI_Item_Name_x_01.png', 'NewStore_UI_Item_Desc_x_01.png', 'NewStore_UI_Item_Icon_x_01.png', 0, 0, '', '', 0, 0),
(700002, 1, '中沙漏', '挑战时间增加20秒', 350, 0, 0, 2, 'NewStore_UI_Item_Name_x_02.png', 'NewStore_UI_Item_Desc_x_02.png', 'NewStore_UI_Item_Icon_x_02.png', 0, 0, '', '', 0, 0),
(700003, 1, '大沙漏', '挑战时间增加30秒', 500, 0, 0, 3, 'NewStore_UI_Item_Name_x_03.png', 'NewStore_UI_Item_Desc_x_03.png', 'NewStore_UI_Item_Icon_x_03.png', 0, 0, '', '', 0, 0),
(700006, 2, '水果刀', '普通的水果刀', 0, 1, 1, 0, 'NewStore_UI_Wepn_Name_x_06.png', 'NewStore_UI_Wepn_Desc_x_06.png', 'NewStore_UI_Wepn_Icon_x_06.png', 162, 199, '', '', 0, 0),
(700007, 2, '风暴神武', '切中炸弹只扣一半分数', 0, 0, 0, 0, 'NewStore_UI_Wepn_Name_x_07.png', 'NewStore_UI_Wepn_Desc_x_07.png', 'NewStore_UI_Wepn_Icon_x_07.png', 162, 199, 'NewStore_UI_Wepn_Eft_x_07_', '.png', 1, 4),
(700008, 2, '烈焰刀锋', '切中炸弹只扣一半分数, 刀光带火焰', 0, 0, 0, 0, 'NewStore_UI_Wepn_Name_x_08.png', 'NewStore_UI_Wepn_Desc_x_08.png', 'NewStore_UI_Wepn_Icon_x_08.png', 162, 199, 'NewStore_UI_Wepn_Eft_x_08_', '.png', 1, 4),
(700009, 2, '圣光之刃', '切中炸弹只扣一半分数, 刀光更长', 0, 0, 0, 0, 'NewStore_UI_Wepn_Name_x_09.png', 'NewStore_UI_Wepn_Desc_x_09.png', 'NewStore_UI_Wepn_Icon_x_09.png', 162, 199, 'NewStore_UI_Wepn_Eft_x_09_', '.png', 1, 4),
(700010, 2, '终极之剑', '弹开炸弹, 不扣分', 0, 0, 0, 0, 'NewStore_UI_Wepn_Name_x_10.png', 'NewStore_UI_Wepn_Desc_x_10.png', 'NewStore_UI_Wepn_Icon_x_10.png', 162, 199, 'NewStore_UI_Wepn_Eft_x_10_', '.png', 1, 4);

-- type 1: fruit, 3: bomb (integral taken), 5: item; integral of a fruit = getFruita.score_fruit
CREATE TABLE fruit (id_key INTEGER PRIMARY KEY, name TEXT, type INTEGER, integral INTEGER, fruit_name TEXT, cut_left TEXT, cut_right TEXT, splash TEXT, mark_circle TEXT, mark_line TEXT, bomb_prefix TEXT, bomb_ft_idx INTEGER, bomb_lt_idx INTEGER, bomb_score_name TEXT, bomb_score_x REAL, bomb_score_y REAL);
INSERT INTO fruit VALUES
(10001, '雪梨', 1, 1, 'Fruit_Xl.png', 'Fruit_Xl_Left.png', 'Fruit_Xl_Right.png', 'white.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', '', 0, 0, '', 0, 0),
(10002, '红苹果', 1, 1, 'Fruit_Hpg.png', 'Fruit_Hpg_Left.png', 'Fruit_Hpg_Right.png', 'red.plist', 'Fruit_Mark_Circle_Red.png', 'Fruit_Mark_Line_Red.png', '', 0, 0, '', 0, 0),
(10003, '甜橙', 1, 1, 'Fruit_Tc.png', 'Fruit_Tc_Left.png', 'Fruit_Tc_Right.png', 'orange.plist', 'Fruit_Mark_Circle_Orange.png', 'Fruit_Mark_Line_Orange.png', '', 0, 0, '', 0, 0),
(10004, '西瓜', 1, 2, 'Fruit_Xg.png', 'Fruit_Xg_Left.png', 'Fruit_Xg_Right.png', 'red.plist', 'Fruit_Mark_Circle_Red.png', 'Fruit_Mark_Line_Red.png', '', 0, 0, '', 0, 0),
(10005, '香蕉', 1, 2, 'Fruit_Xj.png', 'Fruit_Xj_Left.png', 'Fruit_Xj_Right.png', 'yellow.plist', 'Fruit_Mark_Circle_Yellow.png', 'Fruit_Mark_Line_Yellow.png', '', 0, 0, '', 0, 0),
(10006, '黑橄榄', 1, 2, 'Fruit_Hgl.png', 'Fruit_Hgl_Left.png', 'Fruit_Hgl_Right.png', 'green.plist', 'Fruit_Mark_Circle_Green.png', 'Fruit_Mark_Line_Green.png', '', 0, 0, '', 0, 0),
(10007, '樱桃', 1, 3, 'Fruit_Yt.png', 'Fruit_Yt_Left.png', 'Fruit_Yt_Right.png', 'red.plist', 'Fruit_Mark_Circle_Red.png', 'Fruit_Mark_Line_Red.png', '', 0, 0, '', 0, 0),
(10008, '草莓', 1, 3, 'Fruit_Cm.png', 'Fruit_Cm_Left.png', 'Fruit_Cm_Right.png', 'red.plist', 'Fruit_Mark_Circle_Red.png', 'Fruit_Mark_Line_Red.png', '', 0, 0, '', 0, 0),
(10009, '黑布林', 1, 4, 'Fruit_Hbl.png', 'Fruit_Hbl_Left.png', 'Fruit_Hbl_Right.png', 'yellow.plist', 'Fruit_Mark_Circle_Yellow.png', 'Fruit_Mark_Line_Yellow.png', '', 0, 0, '', 0, 0),
(10010, '红果', 1, 4, 'Fruit_Hg.png', 'Fruit_Hg_Left.png', 'Fruit_Hg_Right.png', 'red.plist', 'Fruit_Mark_Circle_Red.png', 'Fruit_Mark_Line_Red.png', '', 0, 0, '', 0, 0),
(10011, '树莓', 1, 5, 'Fruit_Sm.png', 'Fruit_Sm_Left.png', 'Fruit_Sm_Right.png', 'red.plist', 'Fruit_Mark_Circle_Red.png', 'Fruit_Mark_Line_Red.png', '', 0, 0, '', 0, 0),
(10012, '青苹果', 1, 5, 'Fruit_Qpg.png', 'Fruit_Qpg_Left.png', 'Fruit_Qpg_Right.png', 'green.plist', 'Fruit_Mark_Circle_Green.png', 'Fruit_Mark_Line_Green.png', '', 0, 0, '', 0, 0),
(10013, '黑莓', 1, 8, 'Fruit_Hm.png', 'Fruit_Hm_Left.png', 'Fruit_Hm_Right.png', 'orange.plist', 'Fruit_Mark_Circle_Orange.png', 'Fruit_Mark_Line_Orange.png', '', 0, 0, '', 0, 0),
(10014, '柠檬', 1, 10, 'Fruit_Nm.png', 'Fruit_Nm_Left.png', 'Fruit_Nm_Right.png', 'yellow.plist', 'Fruit_Mark_Circle_Yellow.png', 'Fruit_Mark_Line_Yellow.png', '', 0, 0, '', 0, 0),
(10016, '炸弹', 3, -10, 'Fruit_Bomb_Frame_1.png', '', '', 'white.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', 'Fruit_Bomb_Frame_', 1, 3, 'Fruit_Bomb_Score_10.png', 40, 40),
(10017, '炸弹', 3, -15, 'Fruit_Bomb_Frame_1.png', '', '', 'white.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', 'Fruit_Bomb_Frame_', 1, 3, 'Fruit_Bomb_Score_15.png', 40, 40),
(10018, '炸弹', 3, -20, 'Fruit_Bomb_Frame_1.png', '', '', 'white.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', 'Fruit_Bomb_Frame_', 1, 3, 'Fruit_Bomb_Score_20.png', 40, 40),
(10019, '炸弹', 3, -25, 'Fruit_Bomb_Frame_1.png', '', '', 'white.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', 'Fruit_Bomb_Frame_', 1, 3, 'Fruit_Bomb_Score_25.png', 40, 40),
(10020, '炸弹', 3, -30, 'Fruit_Bomb_Frame_1.png', '', '', 'white.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', 'Fruit_Bomb_Frame_', 1, 3, 'Fruit_Bomb_Score_30.png', 40, 40),
(10021, '增加时间', 5, 0, 'Fruit_Item_Zjsj.png', '', '', 'yellow.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', '', 0, 0, '', 0, 0),
(10022, '水果盛宴', 5, 0, 'Fruit_Item_Sgsy.png', '', '', 'yellow.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', '', 0, 0, '', 0, 0),
(10023, '金色果果', 5, 0, 'Fruit_Item_Jsgg.png', '', '', 'yellow.plist', 'Fruit_Mark_Circle_White.png', 'Fruit_Mark_Line_White.png', '', 0, 0, '', 0, 0);

-- Points: point_index = (scene_id - 1) * 8 + point_id; scene 0 point 1 is the challenge mode.
-- kinds are getFruita indexes 0..13 (fruits 10001..10014); wave_lj is 12 everywhere because
-- getFruita keeps fruit_minNum from one level to the next. Star 3 is the score handed to getFruita.
CREATE TABLE point_target (scene_id INTEGER, point_id INTEGER, point_index INTEGER, game_type INTEGER, score_level INTEGER, wave_lj INTEGER, kind_start_id INTEGER, kind_end_id INTEGER, wave_bomb_maxcount INTEGER, bomb_cd_start REAL, bomb_cd_end REAL, point_bomb_maxcount INTEGER, score_star_1 INTEGER, score_star_2 INTEGER, score_star_3 INTEGER, target_score INTEGER, target_fruit TEXT, target_fruit_num TEXT, ljlq INTEGER, must_lq INTEGER, must_lq_num INTEGER, teach INTEGER, teach_time INTEGER, lz INTEGER, PRIMARY KEY (scene_id, point_id));
INSERT INTO point_target VALUES
(1, 1, 1, 0, 20, 12, 0, 5, 1, 10, 10, 0, 175, 265, 350, 175, '', '', 0, 0, 0, 1, 45, 0),
(1, 2, 2, 0, 20, 12, 0, 7, 1, 10, 10, 0, 200, 300, 400, 200, '', '', 0, 0, 0, 0, 0, 0),
(1, 3, 3, 0, 20, 12, 0, 5, 1, 10, 10, 0, 190, 285, 380, 0, '10004', '6', 0, 0, 0, 1, 40, 0),
(1, 4, 4, 2, 20, 12, 0, 8, 1, 10, 10, 3, 210, 315, 420, 210, '', '', 0, 0, 0, 0, 0, 0),
(1, 5, 5, 0, 20, 12, 2, 9, 1, 10, 10, 0, 225, 340, 450, 0, '', '', 5, 0, 0, 0, 0, 0),
(1, 6, 6, 2, 20, 12, 0, 9, 1, 10, 10, 4, 240, 360, 480, 240, '', '', 0, 0, 0, 0, 0, 0),
(1, 7, 7, 5, 20, 12, 0, 10, 1, 10, 10, 0, 250, 375, 500, 250, '', '', 0, 0, 0, 0, 0, 0),
(1, 8, 8, 2, 20, 12, 0, 12, 1, 10, 10, 4, 260, 390, 520, 0, '', '', 6, 0, 0, 0, 0, 0),
(2, 1, 9, 0, 20, 12, 0, 10, 1, 10, 10, 0, 270, 405, 540, 270, '', '', 0, 0, 0, 0, 0, 0),
(2, 2, 10, 2, 20, 12, 1, 11, 1, 8, 10, 5, 280, 420, 560, 280, '', '', 0, 0, 0, 0, 0, 1),
(2, 3, 11, 0, 20, 12, 3, 8, 1, 10, 10, 0, 260, 390, 520, 0, '10005,10008', '6,5', 0, 0, 0, 0, 0, 0),
(2, 4, 12, 2, 20, 12, 2, 12, 1, 8, 10, 5, 290, 435, 580, 0, '', '', 8, 0, 0, 0, 0, 1),
(2, 5, 13, 5, 20, 12, 0, 12, 1, 10, 10, 0, 300, 450, 600, 300, '', '', 0, 0, 0, 0, 0, 0),
(2, 6, 14, 6, 20, 12, 1, 12, 1, 8, 10, 5, 310, 465, 620, 310, '', '', 0, 0, 0, 0, 0, 1),
(2, 7, 15, 0, 20, 12, 0, 13, 1, 10, 10, 0, 320, 480, 640, 0, '', '', 10, 0, 0, 0, 0, 0),
(2, 8, 16, 2, 20, 12, 0, 13, 1, 8, 10, 6, 330, 495, 660, 330, '', '', 0, 0, 0, 0, 0, 1),
(3, 1, 17, 2, 20, 12, 0, 13, 1, 8, 10, 6, 340, 510, 680, 340, '', '', 0, 0, 0, 0, 0, 0),
(3, 2, 18, 5, 20, 12, 0, 13, 1, 10, 10, 0, 350, 525, 700, 350, '', '', 0, 0, 0, 0, 0, 0),
(3, 3, 19, 0, 20, 12, 0, 13, 1, 10, 10, 0, 325, 490, 650, 0, '', '', 0, 10, 1, 0, 0, 0),
(3, 4, 20, 2, 20, 12, 6, 11, 1, 8, 10, 5, 320, 480, 640, 0, '10010', '6', 8, 0, 0, 0, 0, 0),
(3, 5, 21, 6, 20, 12, 0, 13, 1, 6, 10, 6, 360, 540, 720, 360, '', '', 0, 0, 0, 0, 0, 0),
(3, 6, 22, 2, 20, 12, 0, 13, 1, 6, 10, 6, 370, 555, 740, 0, '', '', 12, 0, 0, 0, 0, 0),
(3, 7, 23, 6, 20, 12, 0, 13, 1, 6, 10, 8, 380, 570, 760, 380, '', '', 0, 0, 0, 0, 0, 0),
(3, 8, 24, 2, 20, 12, 0, 13, 1, 6, 10, 8, 400, 600, 800, 400, '', '', 0, 0, 0, 0, 0, 0),
(0, 1, -7, 2, 20, 12, 0, 13, 1, 8, 10, 10, 500, 750, 1000, 500, '', '', 0, 0, 0, 0, 0, 0);

-- Progress: only scene 1 point 1 is open at first.
CREATE TABLE check_points (scene_id INTEGER, point_id INTEGER, unlock INTEGER, star INTEGER, PRIMARY KEY (scene_id, point_id));
INSERT INTO check_points VALUES
(1, 1, 1, 0), (1, 2, 0, 0), (1, 3, 0, 0), (1, 4, 0, 0), (1, 5, 0, 0), (1, 6, 0, 0), (1, 7, 0, 0), (1, 8, 0, 0),
(2, 1, 0, 0), (2, 2, 0, 0), (2, 3, 0, 0), (2, 4, 0, 0), (2, 5, 0, 0), (2, 6, 0, 0), (2, 7, 0, 0), (2, 8, 0, 0),
(3, 1, 0, 0), (3, 2, 0, 0), (3, 3, 0, 0), (3, 4, 0, 0), (3, 5, 0, 0), (3, 6, 0, 0), (3, 7, 0, 0), (3, 8, 0, 0);

CREATE TABLE achievement (id INTEGER PRIMARY KEY, name TEXT, ach_desc TEXT);
INSERT INTO achievement VALUES
(300001, '初露锋芒', '3个关卡获得三星'),
(300002, '锲而不舍', '连续5次挑战同一关卡'),
(300004, '完美无缺', '一局中没有漏掉水果'),
(300005, '拆弹专家', '弹开一个炸弹'),
(300006, '十连击', '完成一次10个水果的连击'),
(300008, '切水果新手', '累计切开50个水果'),
(300009, '切水果能手', '累计切开200个水果'),
(300010, '切水果大师', '累计切开500个水果'),
(300011, '初试身手', '完成第一个关卡'),
(300012, '勇往直前', '开启第二个场景'),
(300013, '登峰造极', '开启第三个场景'),
(300014, '挑战者', '完成一次挑战模式'),
(300017, '神兵利器', '购买一把武器'),
(300018, '连击达人', '累计完成15次连击');

-- The local user of the ranking: none until registered.
CREATE TABLE user_list (id INTEGER PRIMARY KEY, nickname TEXT, server_id INTEGER, integral INTEGER);
