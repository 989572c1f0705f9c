<?xml version="1.0" encoding="UTF-8"?>
<tvlist>
<tv><name>北京卫视</name><url tvsource="线路1">http://storage.example/live/bjws.m3u8</url><url tvsource="线路2">http://storage.example/live/bjws_hd.m3u8</url><chanelNum>1</chanelNum><pinyin>beijingweishi</pinyin><pinyinFist>bjws</pinyinFist><shengfen>北京</shengfen><description>北京电视台卫星频道</description><icon>bjws</icon></tv>
<tv><name>北京新闻广播</name><url tvsource="线路1">http://storage.example/live/bjxw.m3u8</url><chanelNum>2</chanelNum><pinyin>beijingxinwenguangbo</pinyin><pinyinFist>bjxwgb</pinyinFist><shengfen>北京</shengfen><description>北京新闻资讯广播</description><icon>bjxw</icon></tv>
<tv><name>河北音乐广播</name><url tvsource="线路1">http://storage.example/live/hbyy.m3u8</url><chanelNum>3</chanelNum><pinyin>hebeiyinyueguangbo</pinyin><pinyinFist>hbyygb</pinyinFist><shengfen>河北</shengfen><description>河北音乐频率</description><icon>hbyy</icon></tv>
<tv><name>河北交通广播</name><url tvsource="线路1">http://storage.example/live/hbjt.m3u8</url><chanelNum>4</chanelNum><pinyin>hebeijiaotongguangbo</pinyin><pinyinFist>hbjtgb</pinyinFist><shengfen>河北</shengfen><description>河北交通路况广播</description><icon>hbjt</icon></tv>
</tvlist>
