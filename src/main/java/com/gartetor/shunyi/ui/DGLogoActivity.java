/*
 * Launch screen that makes sure the local area and school tables hold this app's single library,
 * then opens MainActivity. updateSchools checks each row by its fixed id and inserts only a
 * missing one, so a row that already exists is not inserted again. The login screen later reads
 * these rows by the same ids.
 */
package com.gartetor.shunyi.ui;

import android.content.Intent;

import com.gartetor.school.dao.SqliteAreaDao;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.Logo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DGLogoActivity extends Logo {

	/**
	 * Fixed ids of the one library and area this app uses, and DGLoginActivity reads its rows by
	 * them.
	 */
	public static final int schoolId = 1972;
	public static final int areaId = 274;

	@Override
	protected void updateSchools() {
		// The area row is checked before the school row that points to it through areaId.
		if(!SqliteAreaDao.getInstance(this).exist(areaId)){
			insertArea();
		}
		if (!SqliteSchoolsDao.getInstance(this).exist(schoolId)) {
			insertSchoolInfo();
		}
	}

	/**
	 * Builds the school row in code with its domain URL-encoded; if encoding throws, the domain is
	 * stored as null.
	 */
	private void insertSchoolInfo() {
		SchoolInfo schoolInfo = new SchoolInfo();
		schoolInfo.setAreaId(areaId);
		schoolInfo.setCityId(100);
		schoolInfo.setLoginNote("");
		schoolInfo.setLogo("http://m.portal.example/images/logos/schools/5942/logo_phmbl.png");
		schoolInfo.setOpacUrl("http://203.0.113.10:8080/sms/opac/search/showiphoneSearch.action");
		schoolInfo.setId(schoolId);
		schoolInfo.setName("示例区图书馆");
		String domain = null;
		try {
			domain = URLEncoder.encode("opac.city.example:8080", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		schoolInfo.setDomain(domain);
		schoolInfo.setPinyin("shiliqu");
		schoolInfo.setSimPin("slq");
		
		SqliteSchoolsDao.getInstance(this).insert(schoolInfo);
	}

	private void insertArea() {
		// Uses the same areaId that the school row refers to.
		AreaInfo area = new AreaInfo();
		area.setId(areaId);
		area.setBookDomain("book.m.portal.example");
		area.setLogo("/images/logos/areas/m/logo.png");
		area.setName("新版移动图书馆");
		area.setDomain("m.portal.example");
		area.setEngDomain("eng.m.portal.example");
		area.setJourDomain("jour.m.portal.example");
		area.setNpDomain("newspaper.m.portal.example");
		area.setQwDomain("qw.m.portal.example");
		area.setWapDomain("mc.m.portal.example");
		SqliteAreaDao.getInstance(this).insert(area);
	}

	@Override
	protected Intent getMainIntent() {
		// The screen the base launch activity opens next.
		return new Intent(this, MainActivity.class);
	}
}
