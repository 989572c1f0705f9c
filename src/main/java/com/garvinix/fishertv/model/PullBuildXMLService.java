/*
 * Writes TVModel objects as XML through Android's XmlPull serializer: a tvlist root, one tv per
 * model with name, description and one url per address. The stream is closed after the document
 * ends.
 */
package com.garvinix.fishertv.model;

import android.util.Xml;

import java.io.OutputStream;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * @Title: PullBuildXMLService.java
 * @Description: 使用pull构建xml文件
 */
public class PullBuildXMLService {
	/**
	 * @Title: buildXML
	 * @Description: 该函数将电视数据构建成xml，使用流进行输出xml文件
	 */
	public void buildXML(List<TVModel> tvmodels, OutputStream outputStream)
			throws Exception {

		// 获取XMLPULL下的串行器工厂实例newSerializer()也推荐使用Xml类调用newSerializer独
		XmlSerializer serializer = Xml.newSerializer();

		// 设置输出的流成
		serializer.setOutput(outputStream, "utf-8");

		// 写出xml文件的标估
		serializer.startDocument("utf-8", true);

		serializer.startTag(null, "tvlist");

		// 遍历tvmodels的每一个tv
		for (TVModel tvmodel : tvmodels) {
			// 写出tv的开始标签
			serializer.startTag(null, "tv");
			// 添加tv的子节点"tv名"
			serializer.startTag(null, "name");
			serializer.text(tvmodel.name);
			serializer.endTag(null, "name");

			// 添加tv的子节点"tv描述"
			serializer.startTag(null, "description");
			// A null description yields an empty element, while name is written unchecked and
			// relies on its empty-string default.
			if (tvmodel.description != null)
				serializer.text(tvmodel.description);
			serializer.endTag(null, "description");

			// 添加tv的子节点"tvUrl"
			for (TVAdressModel address : tvmodel.addressList) {
				serializer.startTag(null, "url");

				 // 设置属性　<url tvsource="">  
                serializer.attribute(null, "tvsource", address.addressname);  

				// The url goes in a CDATA section so characters such as & need no escaping, and
				// getTextContent reads it back as plain text.
				serializer.cdsect(address.url);
				serializer.endTag(null, "url");

			}
			// 写出tv的结束标签
			serializer.endTag(null, "tv");

		}

		// 写出根标签结束标记
		serializer.endTag(null, "tvlist");

		// 写出xml文档结束标记
		serializer.endDocument();

		// 关闭流
		outputStream.close();
	}
}
