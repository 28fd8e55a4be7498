/*
 * Maps server status codes, period states and task types to Chinese display text. Each method
 * compares the string against fixed values and returns an empty string when nothing matches.
 */
package util;

public class UserCode {


	
	public static String getcode(String code){
		// code must be non-null, because equals is called on it. The codes 000200 and 000206 map
		// to the same message.
		if(code.equals("000200")){
			return "用户名不存在";
		}else if(code.equals("000201")){
			return "用户名密码错误";
		}else if(code.equals("000202")){
			return "用户名已存在";
		}else if(code.equals("000203")){
			return "与原密码不一致";
		}else if(code.equals("000204")){
			return "验证码不一致";
		}else if(code.equals("000205")){
			return "验证码过期";
		}else if(code.equals("000206")){
			return "用户名不存在";
		}
		return "";
	}
	
	public static String getperiodStatus(String code){
		// Values 4 through 7 are not listed, so they fall through to the empty string.
		if(code.equals("0")){
			return "未开启";
		}else if(code.equals("1")){
			return "准备阶段";
		}else if(code.equals("2")){
			return "施工中";
		}else if(code.equals("3")){
			return "收尾阶段";
		}else if(code.equals("8")){
			return "完成";
		}
		return "";
	}
	
	
	public static String gettypeStatus(String code){
		if(code.equals("uploadphoto")){
			return "上传图片";
		}else if(code.equals("startwork")){
			return "开工";
		}else if(code.equals("endwork")){
			return "业主验收";
		}
		return "";
	}
}
