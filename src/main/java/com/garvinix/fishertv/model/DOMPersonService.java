/*
 * Parses channel-list XML with the DOM API into a list of TVModel objects, one per tv element
 * found anywhere under the root. The String overload turns its text into bytes and hands them to
 * the InputStream overload, which does all the work. Child elements of each tv are matched by tag
 * name and their trimmed text is copied onto the model, while whitespace text nodes and unknown
 * tags are skipped.
 */
package com.garvinix.fishertv.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @Title: DOMPersonService.java
 * @Description: 解析工具类
 */
public class DOMPersonService {

	/**
	 * @Title: getTVModels
	 * @Description: 根据输入流转换成解析文档，读取所需数据,封装List<TVModel>并返回
	 */
	public static List<TVModel> getTVModels(InputStream inStream)
			throws Throwable {
		// 存储List<TVModel>
		List<TVModel> tvmodelList = new ArrayList<TVModel>();
		// 创建Dom解析的工厂类实例，用于创建解析xml文件的实例
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 创建解析xml文件的实例
		DocumentBuilder builder = factory.newDocumentBuilder();
		// 解析装载有xml文件的输入流，返回文档dom树对象模型
		Document document = builder.parse(inStream);
		// 获取根Element下所有的tv节点
		NodeList tvNodeList = document.getDocumentElement().getElementsByTagName(  
				"tv");
		// 循环整个NodeList
		for (int i = 0; i < tvNodeList.getLength(); i++) {
			// 存放tv数据
			TVModel tvmodel = new TVModel();
			// 从tvNodeList里获取个体element
			Element tvElemt = (Element) tvNodeList.item(i);
			// 获取个体元素的子节点
			NodeList tvChildNode = tvElemt.getChildNodes();
			
			// 循环个体元素的字节点NodeList
			for (int j = 0; j < tvChildNode.getLength(); j++) {
				// 过滤会有文本型数据
				if (tvChildNode.item(j).getNodeType() == Node.ELEMENT_NODE) {
					// 获取个体元素的子节点的元素element
					Element childElent = (Element) tvChildNode.item(j);
					
					// 获取个体元素节点名为name的值，即tv名
					if ("name".equals(childElent.getNodeName())) {
						// A repeated single-valued tag overwrites the earlier value, since each
						// match just assigns.
						tvmodel.name = childElent.getTextContent()
								.trim();
					} 
					 
					
					// 获取个体元素节点名为url的值,即url
					else if ("url".equals(childElent.getNodeName())) 
					{ 
						TVAdressModel source = new TVAdressModel();
						// getAttribute returns an empty string, not null, when tvsource is
						// missing, so the trim below cannot fail on a url without it.
						String temp=childElent.getAttribute("tvsource");
						source.addressname=temp.trim();
						System.out.println("testerror:"+tvmodel.name+source.addressname);
						source.url = childElent.getTextContent().trim(); 
						// url children accumulate, so three url elements yield three addresses in
						// document order.
						tvmodel.addressList.add(source); 
					} 
					
					// 获取个体元素节点名为chanelNum的值,即频道编岿
					else if ("chanelNum".equals(childElent.getNodeName())) {
						tvmodel.tv_key = childElent.getTextContent()
								.trim();
					} 
					
					else if("pinyin".equals(childElent.getNodeName()))
					{
						tvmodel.pinyin = childElent.getTextContent()
								.trim();
					}
					else if("pinyinFist".equals(childElent.getNodeName()))
					{
						tvmodel.pinyinFirst = childElent.getTextContent()
								.trim();
					}
					else if("shengfen".equals(childElent.getNodeName()))
					{
						tvmodel.Shengfen = childElent.getTextContent()
								.trim();
					}
					else if("description".equals(childElent.getNodeName()))
					{
						tvmodel.description = childElent.getTextContent()
								.trim();
					}
					else if("icon".equals(childElent.getNodeName()))
					{						
						tvmodel.icon = childElent.getTextContent().trim();
					}
				}
			}
			// The model is added even when it has no known children, and then keeps its defaults.
			tvmodelList.add(tvmodel);
		}

		return tvmodelList;
	}

	/**
	 * @Title: getTVModels
	 * @Description: 该函数重载的getTVModels(),是为了使用服务器数据而通过传入String从而构建InputStream，读取所需数据
	 */
	public static List<TVModel> getTVModels(String xml)
			throws Throwable {
		// 把传入的String串转换成InputStream输入流
		InputStream in = new ByteArrayInputStream(xml.getBytes());

		// getBytes encodes with the platform default charset, so the parser has to read the bytes
		// as that same encoding for non-ASCII names to come back unchanged.
		return getTVModels(in);
	}

}
